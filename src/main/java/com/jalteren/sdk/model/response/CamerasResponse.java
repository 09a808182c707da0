/*
 * Camera list response whose getResult stores an empty LinkedList when no result is set, so later
 * calls return that same non-null list.
 */
package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.Camera;
import com.jalteren.sdk.model.JsonRestEntityBase;

import java.util.LinkedList;
import java.util.List;

public class CamerasResponse extends JsonRestEntityBase<List<Camera>> {
	@Override
	public List<Camera> getResult() {
		if (super.getResult() == null) {
			setResult(new LinkedList<Camera>());
		}
		return super.getResult();
	}
}
