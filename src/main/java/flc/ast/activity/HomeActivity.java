/*
 * Places two fragments into their containers in initView and registers this activity for three
 * entry clicks. BaseAc forwards those clicks to onClickCallback, and each click opens one
 * activity.
 */
package flc.ast.activity;

import android.view.View;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.CallShowFragment;
import flc.ast.fragment.SmallComponentsFragment;

import hfqz.aimh.tkap.R;

/**
 * Launcher: the call-show page, below it the place of the widget gallery, and entries to the
 * wallpapers, the avatars and the collection.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        // replace removes any fragment the container already holds before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.flCallShow, new CallShowFragment()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.flComponents, new SmallComponentsFragment()).commit();
        mDataBinding.tvWallpaper.setOnClickListener(this);
        mDataBinding.tvAvatar.setOnClickListener(this);
        mDataBinding.tvCollect.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvWallpaper) {
            // The library's static fields are reset to non-call mode and index 0 before it opens.
            WallpaperLibActivity.sIsCall = false;
            WallpaperLibActivity.sIndex = 0;
            startActivity(WallpaperLibActivity.class);
        } else if (v.getId() == R.id.tvAvatar) {
            startActivity(WallpaperTxActivity.class);
        } else {
            startActivity(MyCollectActivity.class);
        }
    }
}
