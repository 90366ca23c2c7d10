package cn.norbeto.apphide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbeto.apphide.engine.AppInfo;
import cn.norbeto.apphide.engine.AppInfoProvide;
import cn.norbeto.apphide.engine.PreferencesHelper;

import com.example.kcproapp.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed apps and sends "norbeto_app_show" broadcasts to disable or enable their launcher
 * entries, one at a time or all at once.
 */
public class HideApps extends Activity implements AdapterView.OnItemClickListener{

	private ListView lv_apps;
	private Context mContext;
	private AppsAdapter adapter;
	private TextView tv_loading;
	private int times = 0;
	private ArrayList<String> app_hide_list;
	private AppInfo appinfo;
	private PreferencesHelper ph;
	private Button bt_hide_all;
	 private boolean flag = true;
	 private List<AppInfo> appinfos;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN ,WindowManager.LayoutParams. FLAG_FULLSCREEN );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hide_apps);
		app_hide_list = new ArrayList<String>();
		lv_apps = (ListView)this.findViewById(R.id.lv_apps);
		tv_loading = (TextView)this.findViewById(R.id.loading);
		bt_hide_all = (Button)this.findViewById(R.id.bt_hide_all);
		bt_hide_all.setVisibility(View.INVISIBLE);
		tv_loading.setVisibility(View.VISIBLE);
		mContext = this;
		ph = new PreferencesHelper(this.getApplicationContext());
		// "hide_all" is written here and again inside the loading loop but is never read in this
		// class.
		ph.write("hide_all", true);
				this.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the screen.
						HideApps.this.finish();
					}
				});
		TextView mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("隐藏图标");
		// Loads the app list off the UI thread; the adapter and list view are only attached
		// afterwards through runOnUiThread.
		new Thread(){
			public void run() {
				adapter = new AppsAdapter(HideApps.this);
				appinfos = AppInfoProvide.getAppInfos(HideApps.this);
				// Bounded by the adapter's count but indexes a second list fetched separately, so
				// both fetches must return the same order and size.
				for(int i=0;i<adapter.getCount();i++){
					AppInfo ai = appinfos.get(i);
					// Entries take the form "package,activityClass", the format the broadcast
					// receiver is sent.
					String path = ai.getPackage_path()+","+ai.getClass_path();
					// The app's own login activity is never hidden
					if(!path.equals("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity")){		
						app_hide_list.add(path);
					}
					ph.write("hide_all", true);
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						lv_apps.setAdapter(adapter);
						lv_apps.setVisibility(View.VISIBLE);
						tv_loading.setVisibility(View.GONE);
						bt_hide_all.setVisibility(View.VISIBLE);
					}
				});
			};
		}.start();
		
		// Appends a dot to the loading text every 10 ms, up to 2000 ticks (about 20 seconds),
		// stopping earlier in effect once the list is shown and the text is hidden.
		new Thread(){
			public void run() {
				while(times < 2000){
					times++;
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		
		bt_hide_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// flag starts true, so the first press hides every listed app and the next press
				// shows them again.
				HideIcon(app_hide_list,flag);
				if(flag){
					Toast.makeText(HideApps.this, "隐藏所有应用", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(HideApps.this, "显示所有应用", Toast.LENGTH_SHORT).show();
				}
				// Preferences are updated for every app, including the login activity that
				// app_hide_list leaves out, so its row is marked too.
				for(int i=0;i<appinfos.size();i++){
					AppInfo ai = appinfos.get(i);
					ph.write(ai.getPackage_path(), flag);
				}
				flag = !flag;
				adapter.notifyDataSetChanged();
				// One second later, without holding the UI thread, the login activity is disabled and
				// re-enabled, leaving it enabled.
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						HideIcon("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity",true);
						HideIcon("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity",false);
					}
				}, 1000);
			}
		});
		lv_apps.setOnItemClickListener(this);		
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(times<2000){
				tv_loading.setText(tv_loading.getText().toString()+".");
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		appinfo =  appinfos.get(position);
		String path = appinfo.getPackage_path()+","+appinfo.getClass_path();
		// The login activity is addressed by its package name in both fields instead of its class
		// path.
		if(path.equals("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity")){
			path = "com.example.kcproapp.activity,com.example.kcproapp.activity";
		}
		// On model "H8" one broadcast sets the new state directly; elsewhere the pair below sends
		// the current state and then its opposite, so the opposite is the last one sent.
		if(android.os.Build.MODEL.equals("H8")){
			HideIcon(path,!ph.read(appinfo.getPackage_path()));
		}
		else{
			ArrayList<String> hide_list = new ArrayList<String>();
			hide_list.add(path);
			// Second placeholder entry added to every list sent on non-H8 devices.
			hide_list.add("com"+","+"dd");
			HideIcon(hide_list,ph.read(appinfo.getPackage_path()));
			HideIcon(hide_list,!ph.read(appinfo.getPackage_path()));
		}
		if(!android.os.Build.MODEL.equals("H8")){
			// Half a second later, without holding the UI thread, the login activity is disabled and
			// re-enabled.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					HideIcon("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity",true);
					HideIcon("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity",false);
				}
			}, 500);
		}
 		
		// The stored flag is read before it is flipped below, so false here means this click hides
		// the app.
		if(!ph.read(appinfo.getPackage_path())){
			Toast.makeText(this, "隐藏图标:"+appinfo.getApp_name(), Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(getApplicationContext(), "显示图标:"+appinfo.getApp_name(), Toast.LENGTH_SHORT).show();
		}
		ph.write(appinfo.getPackage_path(), !ph.read(appinfo.getPackage_path()));	
		adapter.notifyDataSetChanged();	
	}
	
	public void HideIcon(ArrayList<String> names,boolean ishide){
		Intent intent = new Intent("norbeto_app_show");
		intent.putExtra("isDisable", ishide);
		intent.putExtra("activity_name", names);
		if(mContext != null){
			mContext.sendBroadcast(intent);
		}	
	}
	
	/**
	 * Same broadcast as the list overload, wrapping a single "package,activity" entry.
	 */
	public void HideIcon(String name,boolean ishide){
		ArrayList<String> names = new ArrayList<String>();
		names.add(name);
		Intent intent = new Intent("norbeto_app_show");
		intent.putExtra("isDisable", ishide);
		intent.putExtra("activity_name", names);
		if(mContext != null){
			mContext.sendBroadcast(intent);
		}	
	}
	
}
