/*
 * Hosts one GoodsListFragment and drives it from four sort buttons, copying the gc_id, gc_name,
 * barcode, keyword and b_id extras of the starting Intent onto it. showGoodsList adds the fragment
 * on its first call. On later calls it updates the fragment's fields and calls its data() to
 * reload, resetting pageno to 1 each time. The key passed in selects the list mode, and only key
 * "3" passes on the price order that btnPriceID toggles. A broadcast with action "17" returns the
 * list to the default key. Leaving through the back icon or the back key sends action "132" when a
 * keyword extra was given.
 */
package com.drarivel.bookstore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.main.SearchActivity;

public class CommodityListManage extends FragmentActivity implements
        View.OnClickListener {

    private RadioButton btnNewID, btnPriceID, btnNumID, btnManID;
    public FragmentManager fm;
    private ImageView imgback;
    private GoodsListFragment goodsListFragment;
    private EditText produt_menage_edit;
    private String gc_id, gc_name, barcode, keyword, b_id, order;
    private boolean orderFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list_manage);
        // Any of these extras may be absent, in which case the field stays null and is handed to
        // the fragment as null.
        gc_id = getIntent().getStringExtra("gc_id");
        gc_name = getIntent().getStringExtra("gc_name");
        barcode = getIntent().getStringExtra("barcode");
        keyword = getIntent().getStringExtra("keyword");
        b_id = getIntent().getStringExtra("b_id");
        fm = this.getSupportFragmentManager();
        init();
        // The receiver registered here stays active until onDestroy, so action "17" is handled
        // while the activity is in the background too.
        registerBoradcastReceiver();
    }

    private void init() {
        btnNewID = (RadioButton) this.findViewById(R.id.btnNewID);
        btnPriceID = (RadioButton) this.findViewById(R.id.btnPriceID);
        btnNumID = (RadioButton) this.findViewById(R.id.btnNumID);
        btnManID = (RadioButton) this.findViewById(R.id.btnManID);
        imgback = (ImageView) this.findViewById(R.id.imgback);
        produt_menage_edit = (EditText) this.findViewById(R.id.produt_menage_edit);
        produt_menage_edit.setOnClickListener(this);
        imgback.setOnClickListener(this);
        btnNewID.setOnClickListener(this);
        btnPriceID.setOnClickListener(this);
        btnNumID.setOnClickListener(this);
        btnManID.setOnClickListener(this);
        // Shows the default list, key "", as soon as the activity opens.
        showGoodsList("");
    }

    public void showGoodsList(String key) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Hiding has no effect on the first call, when the fragment is still null; on later calls
        // the same transaction shows it again below.
        hideFragments(fragmentTransaction);
        if (goodsListFragment == null) {
            goodsListFragment = new GoodsListFragment();
            // Fields are set directly on the instance before it is added, not through an arguments
            // Bundle.
            goodsListFragment.key = key;
            goodsListFragment.gc_id = gc_id;
            goodsListFragment.gc_name = gc_name;
            goodsListFragment.keyword = keyword;
            goodsListFragment.b_id = b_id;
            goodsListFragment.pageno = 1;
            // order must already be set before showGoodsList("3") is called, because it is copied here.
            if (key.equals("3")) {
                goodsListFragment.order = order;
            } else {
                goodsListFragment.order = null;
            }
            goodsListFragment.barcode = barcode;
            fragmentTransaction.add(R.id.content, goodsListFragment);
        } else {
            fragmentTransaction.show(goodsListFragment);
            goodsListFragment.key = key;
            goodsListFragment.gc_id = gc_id;
            goodsListFragment.gc_name = gc_name;
            goodsListFragment.keyword = keyword;
            goodsListFragment.b_id = b_id;
            goodsListFragment.pageno = 1;
            if (key.equals("3")) {
                goodsListFragment.order = order;
            } else {
                goodsListFragment.order = null;
            }
            goodsListFragment.barcode = barcode;
            // Only an existing fragment is told to reload here; a new one gets its fields before
            // it is added.
            goodsListFragment.data();
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, which a broadcast can cause; such a change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("17"))
                showGoodsList("");
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myin = new IntentFilter();
        myin.addAction("17");
        registerReceiver(receiver, myin);
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (goodsListFragment != null) {
            transaction.hide(goodsListFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgback:
                // Action "132" is sent only when the activity was started with a keyword extra;
                // finish runs either way.
                if (keyword != null) {
                    sendBroadcast(new Intent("132"));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.produt_menage_edit:
                Intent in = new Intent(CommodityListManage.this, SearchActivity.class);
                startActivity(in);
                break;
            case R.id.btnNewID:
                showGoodsList("");
                // Leaving the price sort removes its arrow and resets orderFlag, so the next price
                // click starts again at order "1".
                btnPriceID.setCompoundDrawables(null, null, null, null);
                orderFlag = true;
                break;
            case R.id.btnPriceID:
                // Both arrows are prepared on every click; setCompoundDrawables needs their bounds
                // set, here at each drawable's minimum size.
                Drawable uparrow = getResources().getDrawable(R.drawable.uparrow);// 获得图片
                Drawable downarrow = getResources().getDrawable(R.drawable.downarrow);
                uparrow.setBounds(0, 0, uparrow.getMinimumWidth(),
                        uparrow.getMinimumHeight());// 获得图片的宽高
                downarrow.setBounds(0, 0, downarrow.getMinimumWidth(),
                        downarrow.getMinimumHeight());
                // toggle the price sort order on each click
                if (orderFlag) {

                    // Example: orderFlag starts true, so the first click sets order "1" with the
                    // up arrow, the second sets "2" with the down arrow, and later clicks
                    // alternate.
                    orderFlag = false;
                    order = "1";
                    btnPriceID.setCompoundDrawables(null, null, uparrow, null);
                } else {
                    orderFlag = true;
                    order = "2";
                    btnPriceID.setCompoundDrawables(null, null, downarrow, null);
                }
                showGoodsList("3");
                break;
            case R.id.btnNumID:
                showGoodsList("1");
                btnPriceID.setCompoundDrawables(null, null, null, null);
                orderFlag = true;
                break;
            case R.id.btnManID:
                showGoodsList("2");

                btnPriceID.setCompoundDrawables(null, null, null, null);
                orderFlag = true;
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the back key the same way as the back icon, and returns false after finishing,
        // so super.onKeyDown is not reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyword != null) {
                sendBroadcast(new Intent("132"));
                finish();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
