/*
 * Shows the fixed acerca_activity layout, which MainActivity opens from its options menu.
 */
package com.dorvonix.view;

import android.app.Activity;
import android.os.Bundle;

import com.dorvonix.R;

public class Acerca extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acerca_activity);
	}

}
