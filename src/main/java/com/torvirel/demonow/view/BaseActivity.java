/*
 * Base screen for the app's activities: onCreate inflates the layout id a subclass returns from
 * getResourcesId, then asks at runtime for read and write access to external storage. Below API
 * level M nothing is requested, since those permissions are granted at install. If any one of them
 * is missing, needApply is set and both are requested together. When the user answers, a granted
 * entry triggers PlayList.setupPlayList, and ManageVideoActivity checks needApply to ask again
 * before it reloads.
 */
package com.torvirel.demonow.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.torvirel.demonow.entity.PlayList;

public abstract class BaseActivity extends AppCompatActivity {
    String[] allPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    protected boolean needApply = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourcesId());
        applyPermission();
    }

    protected abstract int getResourcesId();

    public void applyPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        for(int i=0; i<allPermissions.length; i++)
        {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    allPermissions[i]) != PackageManager.PERMISSION_GRANTED)
            {
                needApply = true;
            }
        }

        if (needApply) {
            ActivityCompat.requestPermissions(this, allPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs once per granted entry and ignores requestCode, so granting both permissions calls
        // setupPlayList twice.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PlayList.setupPlayList();
            }
        }
    }
}
