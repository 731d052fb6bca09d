/*
 * Carries the outcome of a server call: a success flag, a message and an optional map of extra
 * values. It is Serializable, which requires any stored param values to be serializable as well.
 */
package com.torvero.android.yst.ui.httpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResultCode implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean sucess;
	private String msg;
	private Map<String, Object> params;

	public ResultCode() {
		// Starts with an empty message and a false flag, which is what the parser returns for a
		// reply with no usable key.
		this.msg = "";
	}

	public ResultCode(String msg, Map<String,Object> params) {
		this.msg = msg;
		this.params = params;
	}

	public void addParams(String key, Object values) {
		if (this.params == null) {
			this.params = new HashMap<String, Object>();
		}
		this.params.put(key, values);
	}

	public String getMsg() {
		return msg;
	}
	public Map<String, Object> getParams() {
		// The map is created on first read or add, so this never returns null, even after the
		// two-argument constructor or setParams received null.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		return params;

	}

	public boolean isSucess() {
		return sucess;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setSucess(boolean sucess) {
		this.sucess = sucess;
	}
	
}
