/*
 * An Application subclass holding an app-wide counter that nextCount returns and then increments.
 */
package com.syberix.okaybrowserfastprivate;

import android.app.Application;

public class Save extends Application{
    private int count=0;

    public int nextCount(){
        return count++;
    }
}
