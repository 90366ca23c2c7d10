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
import java.util.Collections;
import java.util.List;

/**
 * Variant of HideApps that keeps two lists and sends no login-activity toggle or delays.
 */
public class HideApps550 extends Activity implements AdapterView.OnItemClickListener{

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
	 /**
	  * hide_list collects the entries hidden by a click; an entry shown again is taken out, so
	  * each hide broadcast repeats only the entries still hidden.
	  */
	 ArrayList<String> hide_list = new ArrayList<String>();
	 /**
	  * hide_list2 starts as every entry except the login activity; clicked entries are removed
	  * from it.
	  */
	 ArrayList<String> hide_list2 = new ArrayList<String>();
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
		ph.write("hide_all", true);
				this.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HideApps550.this.finish();
					}
				});
		TextView mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("隐藏图标");
		new Thread(){
			public void run() {
				adapter = new AppsAdapter(HideApps550.this);
				appinfos = AppInfoProvide.getAppInfos(HideApps550.this);
				for(int i=0;i<adapter.getCount();i++){
					AppInfo ai = appinfos.get(i);
					String path = ai.getPackage_path()+","+ai.getClass_path();
					// The app's own login activity is never hidden
					if(!path.equals("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity")){		
						app_hide_list.add(path);
						// Same contents as app_hide_list at load time, but this copy shrinks as
						// rows are clicked.
						hide_list2.add(path);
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
				HideIcon(app_hide_list,flag);
				if(flag){
					Toast.makeText(HideApps550.this, "隐藏所有应用", Toast.LENGTH_SHORT).show();
				}
				else{
					hide_list.clear();
					Toast.makeText(HideApps550.this, "显示所有应用", Toast.LENGTH_SHORT).show();
				}
				for(int i=0;i<appinfos.size();i++){
					AppInfo ai = appinfos.get(i);
					ph.write(ai.getPackage_path(), flag);
				}
				flag = !flag;
				adapter.notifyDataSetChanged();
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
		if(path.equals("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity")){
			path = "com.example.kcproapp.activity,com.example.kcproapp.activity";
		}
		// A path already present is added again, so hide_list can hold duplicates; remove drops
		// only the first match from hide_list2.
		hide_list.add(path);
		hide_list2.remove(path);
		
			// An app not yet stored as hidden is hidden by sending hide_list with isDisable true.
			if(!ph.read(appinfo.getPackage_path())){
				HideIcon(hide_list,!ph.read(appinfo.getPackage_path()));
				Toast.makeText(this, "隐藏图标:"+appinfo.getApp_name(), Toast.LENGTH_SHORT).show();
			}
			else{
					// Showing enables the clicked entry and drops every copy of it from hide_list.
					hide_list.removeAll(Collections.singleton(path));
					HideIcon(path,false);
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
