/*
 * Serves as the start screen. onCreate inflates the main layout and registers this activity as the
 * click listener of four buttons. onClick maps the clicked view's id to one of four screens and
 * starts it with an explicit Intent. The options menu comes from a menu resource: its one handled
 * item opens Acerca, and other items go to the platform default.
 */
package com.dorvonix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdView;
import com.dorvonix.view.Acerca;
import com.dorvonix.view.CincoVariables;
import com.dorvonix.view.CuatroVariables;
import com.dorvonix.view.DosVariables;
import com.dorvonix.view.TresVariables;

public class MainActivity extends Activity implements View.OnClickListener   {
    
	private Button variables_2, variables_3, variables_4, variables_5;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Each button id must exist in activity_main, because findViewById returns null for a
		// missing view and the next setOnClickListener call would then throw.
		variables_2 = (Button) findViewById(R.id.txtView_dos_variables);
		variables_2.setOnClickListener(this);
		
		variables_3 = (Button) findViewById(R.id.txtView_tres_variables);
		variables_3.setOnClickListener(this);
		
		variables_4 = (Button) findViewById(R.id.txtView_cuatro_variables);
		variables_4.setOnClickListener(this);
		
		variables_5= (Button) findViewById(R.id.txtView_cinco_variables);
		variables_5.setOnClickListener(this);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_acerca:
			startActivity(new Intent(this, Acerca.class));
			return true;
		default:
			// Any other item goes to the platform default.
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Only the clicked view's id chooses the screen, so each case must match an id registered in
	 * onCreate. A view whose id matches no case starts nothing.
	 */
	public void onClick(View v) {
	Intent intent;
	switch(v.getId()){
		case R.id.txtView_dos_variables: // Lanzar
			intent = new Intent(this, DosVariables.class);
			startActivity(intent);
		break;
		case R.id.txtView_tres_variables: // Lanzar
			intent = new Intent(this, TresVariables.class);
			startActivity(intent);
		break;
		case R.id.txtView_cuatro_variables: // Lanzar
			intent = new Intent(this, CuatroVariables.class);
			startActivity(intent);
		break;
		case R.id.txtView_cinco_variables: // Lanzar
			intent = new Intent(this, CincoVariables.class);
			startActivity(intent);
		break;
	 }
	}

}
