/*
 * Adds the support action bar to a PreferenceActivity, which cannot extend AppCompatActivity. A
 * lazily created AppCompatDelegate receives the lifecycle callbacks, the content-view and menu
 * calls, and title changes, so the support action bar and its decor wrap the preference list.
 * Subclasses call getSupportActionBar after super.onCreate, as PreferencesMenu does. Each override
 * forwards to the delegate at the point in the lifecycle where AppCompat expects it.
 */
package com.melvetia.holybiblekjv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity with the support action bar: an AppCompatDelegate gets the activity's
 * lifecycle and content calls.
 */
public class BaseActivity extends PreferenceActivity {
    /**
     * Created on first use by getDelegate and kept for the life of the activity; every forwarding
     * method goes through the same instance.
     */
    private AppCompatDelegate delegate;

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // The callback ignores action-mode start and finish events.
            delegate = AppCompatDelegate.create(this, new AppCompatCallback() {
                @Override
                public void onSupportActionModeStarted(ActionMode mode) {
                }

                @Override
                public void onSupportActionModeFinished(ActionMode mode) {
                }

                @Override
                public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
                    // Returning null leaves it to the delegate to create the support action mode
                    // itself.
                    return null;
                }
            });
        }
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls must come before super.onCreate, so the AppCompat view factory is
        // installed before anything is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the base class's onPostCreate, so the delegate finishes its setup once the
        // activity's own creation is complete.
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All setContentView variants go to the delegate, so the content is placed under the
        // support action bar instead of replacing the window content directly.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Menus are inflated through the delegate so that the items work with the support action
        // bar.
        return getDelegate().getMenuInflater();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the support action bar's title in step with setTitle calls.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // The options menu belongs to the support action bar, so the delegate rebuilds it.
        getDelegate().invalidateOptionsMenu();
    }
}
