/*
 * Hosts three tab fragments in one frame layout, swapping them when a tab row is tapped, and
 * starts the online service on creation. Each click begins a fresh transaction into a shared
 * field. The hide and show steps fill that transaction, and the switch step commits it. Tab index
 * 0, 1 and 2 maps to remind, indent and account in all of the title text, the fragment shown and
 * the disabled tab.
 */
package com.alrono.YunWL;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrono.YunWL.bean.YwId;
import com.alrono.YunWL.fragment.AccountFragment;
import com.alrono.YunWL.fragment.IndentFragment;
import com.alrono.YunWL.fragment.RemindFragment;
import com.alrono.YunWL.service.OnlineService;
import com.alrono.YunWL.tool.Tools;

import java.util.ArrayList;
import java.util.List;

/**首页 fragment转换控制器*/
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout ll_account,ll_remind,ll_indent;
	private TextView textview_title,textView_redpoint;
	private IndentFragment indentFragment;
	private RemindFragment remindFragment;
	private AccountFragment accountFragment;
	private List<View> tabs;
	private List<Integer> screenSize;
	/**
	 * Set to this activity in initComent, so other classes can reach the running instance.
	 */
	public static MainActivity mainActivity=null;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always toast.
	 */
	private long mExitTime=0;
	private YwId ywId;
	public static Intent startSrv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initComent();
		changeButton(0);
	}

	public void initComent() {
		// The first fragment is added and committed directly, because switchFragment is not called
		// during creation.
		mainActivity=this;
		// 初始化fragment 显示第一个
		transaction = this.getSupportFragmentManager().beginTransaction();
		remindFragment = new RemindFragment();
		transaction.add(R.id.framelayout, remindFragment);
		transaction.commit();
		// 初始化 按钮
		ll_account = this.findViewById(R.id.ll_account);
		ll_remind = this.findViewById(R.id.ll_remind);
		ll_indent = this.findViewById(R.id.ll_indent);
		textview_title = this.findViewById(R.id.textview_title);
		textView_redpoint = this.findViewById(R.id.textView_redpoint);
		ll_account.setOnClickListener(this);
		ll_indent.setOnClickListener(this);
		ll_remind.setOnClickListener(this);
		// List order sets the index that changeButton uses, and it must match the indexes chosen
		// in onClick.
		tabs = new ArrayList<View>();
		tabs.add(ll_remind);
		tabs.add(ll_indent);
		tabs.add(ll_account);
		ywId=YwId.getYwId();
		// Index 0 is stored as width and index 1 as height in the shared YwId object.
		screenSize=Tools.getRation(this);
		ywId.setHeight(screenSize.get(1));
		ywId.setWidth(screenSize.get(0));
		startSrv=new Intent(getApplicationContext(), OnlineService.class);
		// The service receives a RESET command on every creation of this activity.
		startSrv.putExtra("CMD", "RESET");
		startService(startSrv);
	}

	@Override
	public void onClick(View v) {
		String str="抢单";
		// Must be begun before switchFragment, since hideFragment and switchFragment both write to
		// this field and switchFragment commits it.
		transaction = getSupportFragmentManager().beginTransaction();
		// An unmatched view id falls back to tab 0 and its title.
		int i = 0;
		switch (v.getId()) {
		case R.id.ll_remind:
			str="抢单";
			i = 0;
			break;
		case R.id.ll_indent:
			str="记录";
			i = 1;
			break;
		case R.id.ll_account:
			str="我的";
			i = 2;
			break;
		}
		textview_title.setText(str);
		stateInform(i);
		switchFragment(i);
		changeButton(i);
	}

	/**
	 * Index must be 0 to 2 in tabs order: remind, indent, account. Each tab layout needs at least
	 * two children, or getChildAt returns null here.
	 */
	public void changeButton(int i) {
		LinearLayout ll;
		for (int j = 0; j < tabs.size(); j++) {
			ll = (LinearLayout) tabs.get(j);
			ll.setEnabled(true);
			for (int k = 0; k < 2; k++) {
				ll.getChildAt(k).setEnabled(true);
			}
		}
		// All tabs are re-enabled first, and then only the selected one and its first two children
		// are disabled, marking it as current.
		ll = (LinearLayout) tabs.get(i);
		ll.setEnabled(false);
		for (int k = 0; k < 2; k++) {
			ll.getChildAt(k).setEnabled(false);
		}
	}

	public void stateInform(int i){

		// The red point is hidden once any tab other than the first is opened; it is never shown
		// again here.
		if(i!=0){
			textView_redpoint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds one transaction at a time and is committed exactly once per switch.
	 */
	private FragmentTransaction transaction;

	public void switchFragment(int index) {

		// Hiding every existing fragment first leaves only the chosen one visible after commit.
		hideFragment();
		switch (index) {
		case 0:
			// Fragments are created lazily on first selection and afterwards only shown, so their
			// views persist.
			if (null == remindFragment) {
				remindFragment = new RemindFragment();
				transaction.add(R.id.framelayout, remindFragment);
			} else {
				transaction.show(remindFragment);
			}
			break;
		case 1:
			if (null == indentFragment) {
				indentFragment = new IndentFragment();
				transaction.add(R.id.framelayout, indentFragment);
			} else {
				transaction.show(indentFragment);
			}
			break;
		case 2:
			if (null == accountFragment) {
				accountFragment = new AccountFragment();
				transaction.add(R.id.framelayout, accountFragment);
			} else {
				transaction.show(accountFragment);
			}
			break;
		}
		transaction.commit();
	}

	public void hideFragment() {
		if (null != remindFragment)
			transaction.hide(remindFragment);
		if (null != indentFragment)
			transaction.hide(indentFragment);
		if (null != accountFragment)
			transaction.hide(accountFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){    //如果返回键按下
			// Example: the first press at 5000 ms toasts and records 5000, and a second press at
			// 6500 ms gives 1500, which is not over 2000, so the activity finishes.
			if((System.currentTimeMillis()-mExitTime)>2000) {
				mExitTime=System.currentTimeMillis();
				Toast.makeText(this,"再按一次返回键退出！",Toast.LENGTH_LONG).show();
			} else {
				finish();
			}
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		// Back presses always return true, so the key is consumed here.
		return  flag;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}
}
