/*
 * Each screen supplies its layout, toolbar choice and parent screens through the abstract methods.
 * onCreate wires them up in order: content, then toolbar, then the Up arrow. onOptionsItemSelected
 * handles Up either as Back or by opening the first parent class that loads, and hands every other
 * item to the superclass.
 */
package com.mivorio.dev542273.app686253;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: sets the layout, makes the layout's Toolbar the action bar and handles Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the app runs under a given style.
     */
    public static class ThemeChecker {
        /**
         * @return true when the app's style, the string resource app_style, is the given name.
         */
        public boolean isStyle(Context context, String style) {
            return context.getString(R.string.app_style).equals(style);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before findViewById, or no toolbar is found; an enabled toolbar
        // needs a view with id toolbar in the layout.
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // The Up arrow appears only when the screen says a parent is reachable.
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (isDetailActivity()) {
            // A detail screen goes back to the screen that opened it.
            onBackPressed();
            return true;
        }
        // Other screens open the first parent class that exists.
        for (String className : getParentClassNamesArray()) {
            try {
                Intent intent = new Intent(this, Class.forName(className));
                // CLEAR_TOP closes the activities above an existing instance of the parent instead
                // of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // Try the next one.
            }
        }
        // Reached when no listed class loads, including when the array is empty.
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Fully qualified class names in order of preference; the first one that loads wins.
     */
    public abstract String[] getParentClassNamesArray();
}
