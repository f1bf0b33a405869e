/*
 * Shows the instructions screen by inflating the instructions layout when the activity is created.
 */
package com.zenmenia.wordel.lite;

import android.app.Activity;
import android.os.Bundle;

public class InstructionsActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.instructions);
	}

}
