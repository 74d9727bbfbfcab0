/*
 * Reply holder with returncode and two int ids; all three are primitives, so any not set stay 0,
 * which cannot be told apart from a real 0.
 */
package com.android.bayinghui.bean;

public class Result implements BaYingHeBean {
	private int returncode;
	private int register_id;
	private int finish_id;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public int getRegister_id() {
		return register_id;
	}

	public void setRegister_id(int register_id) {
		this.register_id = register_id;
	}

	public int getFinish_id() {
		return finish_id;
	}

	public void setFinish_id(int finish_id) {
		this.finish_id = finish_id;
	}
}
