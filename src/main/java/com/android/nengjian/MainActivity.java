/*
 * Hosts the six main tabs in one container. Each bottom-bar child opens, through showTab, the
 * fragment whose index matches the child's position. showTab builds a fragment on its first visit
 * and afterwards only hides and shows it. The fgs array and the current index are shared state,
 * also read by back handling and by result forwarding to the news tab. The static user fields are
 * refreshed from preferences on each resume, and a static Handler lets other code switch to the
 * mine tab.
 */
package com.android.nengjian;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.main.fragment.BaseMainFragment;
import com.android.nengjian.main.fragment.DataMainFragment;
import com.android.nengjian.main.fragment.FinancialMainFragment;
import com.android.nengjian.main.fragment.InformationMainFragment;
import com.android.nengjian.main.fragment.MineMainFragment;
import com.android.nengjian.main.fragment.SubjectMainFragment;
import com.android.nengjian.main.fragment.ZhikuMainFragment;
import com.android.nengjian.manager.PermissionManager;
import com.android.nengjian.token.PushToken;
import com.android.nengjian.util.PreferencesUtils;

/**
 * 主界面: six tabs (news, think-tank, data, topics, financing, mine) over one container, switched
 * by the bottom bar. Each tab's fragment is made when first shown and then only hidden.
 */
public class MainActivity extends AppCompatActivity {
    /** The signed-in user (PreferencesUtils), or null. */
    public static String userID, userNAME, userIMG;
    /** Message 0 shows the mine tab. */
    public static Handler handler;

    private static final int MINE_TAB = 5;
    /**
     * There is one slot per tab index, 0 to 5, and each stays null until that tab is first shown.
     * The bar therefore must have no more than six children.
     */
    private Fragment[] fgs = new Fragment[6];
    private ViewGroup tabs;
    /**
     * This is -1 until onCreate shows tab 0, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.isAppStart = true;
        // A new Handler replaces the static one on each onCreate, so messages reach the latest
        // MainActivity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    showTab(MINE_TAB);
                }
            }
        };
        tabs = (ViewGroup) findViewById(R.id.at_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        // The push token needs the device id (READ_PHONE_STATE): registered now when granted,
        // else once the user grants it.
        if (PermissionManager.checkPermission(this, 6)) {
            new PushToken(getApplicationContext()).pushTokenToJPush();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 6 matches the one passed to checkPermission. Only the first grant result is
        // checked.
        if (requestCode == 6 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new PushToken(getApplicationContext()).pushTokenToJPush();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSubItemBean user = PreferencesUtils.getUserSubItemBean(this);
        // This runs on every resume, so a login or logout made on another screen is seen on
        // return. When no user is stored, all three fields are cleared.
        userID = user == null ? null : user.getAccountId();
        userNAME = user == null ? null : user.getNickname();
        userIMG = user == null ? null : user.getAvatar();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new InformationMainFragment();
            case 1:
                return new ZhikuMainFragment();
            case 2:
                return new DataMainFragment();
            case 3:
                return new SubjectMainFragment();
            case 4:
                return new FinancialMainFragment();
            // Index 5, and any index outside 0 to 4, builds the mine tab.
            default:
                return new MineMainFragment();
        }
    }

    public void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fgs[current]);
        }
        if (fgs[index] == null) {
            fgs[index] = newTab(index);
            ft.add(R.id.at_main_content, fgs[index]);
        } else {
            ft.show(fgs[index]);
        }
        // commitAllowingStateLoss lets a switch run even after the state is saved, for example
        // from the static handler while the app is in the background. The cost is that such a
        // change may not be restored.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only the tab view at index is marked selected, and all the others are cleared.
            tabs.getChildAt(i).setSelected(i == index);
        }
        current = index;
    }

    public int getCurrentTab() {
        return current;
    }

    /**
     * Screens opened by the news tab report back here (requests 100, 101, 111, 112).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fgs[0] != null) {
            // Results always go to the news fragment, whichever tab is showing. They are dropped
            // if that fragment was never built.
            fgs[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fg = fgs[current];
        // The shown fragment gets the first chance at back. Only when canBackFragment returns
        // false does the activity handle it.
        if (fg instanceof BaseMainFragment && ((BaseMainFragment) fg).canBackFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here to pair with the true set in onCreate.
        MyApplication.isAppStart = false;
    }
}
