package cn.norbeto.apphide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbeto.apphide.engine.AppInfo;
import cn.norbeto.apphide.engine.AppInfoProvide;
import cn.norbeto.apphide.engine.PreferencesHelper;

import com.example.kcproapp.activity.R;

import java.util.List;

/**
 * List adapter over the installed apps reported by AppInfoProvide; each row's background shows
 * whether PreferencesHelper marks that package as hidden.
 */
public class AppsAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppInfo> appinfos;
	static int selectIndex = 0;
	private PreferencesHelper ph;
	public AppsAdapter(Context mContext){
		this.mContext = mContext;
		appinfos = AppInfoProvide.getAppInfos(mContext);
		ph = new PreferencesHelper(mContext);
	}
	
	
	
	@Override
	public int getCount() {
		return appinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view = convertView;
		}
		else {
			view =  View.inflate(this.mContext,R.layout.list_item_app_1, null);
		}
		// A new holder is filled on every call, so recycled rows still repeat the findViewById
		// lookups; the holder is never stored on the view.
		ViewHolder holder = new ViewHolder();
		holder.app_name = (TextView)view.findViewById(R.id.tv_app_name);
		holder.app_package = (TextView)view.findViewById(R.id.tv_app_package);
		holder.app_class = (TextView)view.findViewById(R.id.tv_app_main_activity);
		holder.app_icon = (ImageView)view.findViewById(R.id.iv_app_icon);
	
		AppInfo appinfo = appinfos.get(position);
		
		holder.app_name.setText(appinfo.getApp_name());
		holder.app_package.setText(appinfo.getPackage_path());
		holder.app_class.setText(appinfo.getClass_path());
		holder.app_icon.setImageDrawable(appinfo.getApp_icon());
		
		// Hidden apps are shown with a dark background
		if(ph.read(appinfo.getPackage_path())){
			view.setBackgroundColor(Color.parseColor("#aa000000"));
		}
		else{
			// Color.alpha(0) yields 0, a fully transparent colour, clearing any dark tint left on
			// a recycled row.
			view.setBackgroundColor(Color.alpha(0));
		}
		
		
		
		return view;
	}
	class  ViewHolder {
		public TextView app_name;
		public TextView app_package;
		public TextView app_class;
		public ImageView app_icon;
	} 

}
