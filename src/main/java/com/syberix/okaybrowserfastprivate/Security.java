/*
 * Shows a security screen with two handlers: one reports that the setting can't be disabled, the
 * other closes the screen. MainActivity starts it from the drawer.
 */
package com.syberix.okaybrowserfastprivate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Security extends AppCompatActivity {

    Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        btn=findViewById(R.id.btn2);

    }

    /**
     * The public void signature with a View parameter is the form a layout onClick attribute can
     * call; it only shows a toast.
     */
    public void btnClick(View view){

        Toast.makeText(this,"Can't be disabled right now",Toast.LENGTH_SHORT).show();

    }

    public void btnClick2(View view){
        finish();
    }


}
