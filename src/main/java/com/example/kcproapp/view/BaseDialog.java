/*
 * A non-cancelable dialog that inflates a layout (one supplied by the caller, or the default
 * version alert) and binds a title, a prompt, a message and two buttons. It reports the user's
 * choice through a single OnBackClickListener callback: true for confirm, false for cancel.
 * Callers set the texts and the listener, then call show(). show() sets the content view, sizes
 * the window, looks up the views and applies the texts, so the view getters return null until it
 * has run. showLog instead displays a given view with no button binding.
 */
package com.example.kcproapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.EfOnClickListener;

/**
 * 对话框公用控件
 */
public class BaseDialog extends Dialog {

	private Button vAccept; // 提交按钮
	private Button vCanncel; // 取消按钮
	private TextView vTitle; // 标题
	private TextView vPresentation;// 提示语
	private TextView vMessage; // 信息
	private Context context;
	private View view;
	private String title;
	private String presentationMessage;
	private String message;

	private String confirm; // 确认按钮名称
	private String cancel; // 取消按钮名称
	
	private OnBackClickListener onBackClickListener;

	/**
	 * 初始化对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public BaseDialog(Context context) {
		super(context, R.style.dailog_base_style);
		this.context = context;
		// Because the dialog is not cancelable, the back key does not close it. Only the buttons,
		// the mapped keys or a dismiss() call do.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false); // 点击空白处是否能够取消显示
	}

	/**
	 * Call this before show() to replace the default layout. It is also what lets setAnimation
	 * work before show().
	 */
	public void setLayout(int layout) {
		view = LayoutInflater.from(context).inflate(layout, null);
	}

	
	// 菜单键取消，搜索键确认
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all keys, back included, are consumed here. The listener
		// must be set before menu or search is pressed, because it is called without a null check.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			onBackClickListener.onBackClickListener(false);
			this.dismiss();
			break;

		case KeyEvent.KEYCODE_SEARCH:
			onBackClickListener.onBackClickListener(true);
			this.dismiss();
			break;
		}
		return true;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void show() {
		// If setLayout was not called first, the default layout is inflated here. findView needs
		// its ids to exist in whichever layout is used.
		if (view == null) {
			// 显示默认对话框布局
			setDefalutLayout();
		}
		// The content view must be set before findView runs, and findView must run before
		// super.show(), so the texts are in place on first display.
		this.setContentView(view);
		Window window = this.getWindow();
		WindowManager.LayoutParams windowWM = window.getAttributes();
		window.setAttributes(windowWM);
		// The width comes from the dialog_width dimension in pixels, and the height wraps the
		// content.
		window.setLayout((int) context.getResources().getDimension(R.dimen.dialog_width),
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		findView();
		super.show();
	}

	/**
	 * 显示日志框对话框
	 * 
	 * @param linearlayout
	 *            对话框布局
	 */
	public void showLog(View linearlayout) {

		// Shows the given view at a fixed 280-pixel width without calling findView. The button
		// listeners and texts set through this class are therefore not applied.
		this.setContentView(linearlayout);
		Window window = this.getWindow();
		WindowManager.LayoutParams windowWM = window.getAttributes();
		window.setAttributes(windowWM);
		window.setLayout(280, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	/**
	 * 显示对话框默认布局
	 * 
	 */
	private void setDefalutLayout() {
		view = LayoutInflater.from(context).inflate(
				R.layout.version_alert, null);
	}

	/**
	 * 设置动画
	 */
	public void setAnimation(Animation animation) {
		// view is null until setLayout or show has run.
		view.setAnimation(animation);
	}

	/**
	 * 获得对话框组件
	 */
	private void findView() {
		// Both click listeners cast the context to Activity, so the dialog must be built with an
		// Activity context.
		vTitle = (TextView) view.findViewById(R.id.version_info);
		vPresentation = (TextView) view.findViewById(R.id.prompt);
		vMessage = (TextView) view.findViewById(R.id.time_info);
		vMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		vAccept = (Button) view.findViewById(R.id.yes);
		vCanncel = (Button) view.findViewById(R.id.no);

		// A null or empty button label leaves the layout's own text in place.
		if (confirm != null && !confirm.equals("")) {
			vAccept.setText(confirm);

		}
		if (cancel != null && !cancel.equals("")) {
			vCanncel.setText(cancel);

		}
		// 设置文字
		setText();
		vAccept.setOnClickListener(new EfOnClickListener((Activity) context) {

			@Override
			public void mHonClick(View v) {
				// Each button dismisses first and then calls the listener: true for accept, false
				// for cancel.
				dismiss();
				onBackClickListener.onBackClickListener(true);
			}
		});

		vCanncel.setOnClickListener(new EfOnClickListener((Activity) context) {
			
			@Override
			public void mHonClick(View v) {
				dismiss();
				onBackClickListener.onBackClickListener(false);
			}
		});
	}

	/**
	 * 设置文字
	 */
	private void setText() {
		vTitle.setText(title);

		// A blank or whitespace-only text hides its view as INVISIBLE, which, unlike GONE, keeps
		// its space in the layout.
		if (presentationMessage == null
				|| presentationMessage.trim().equals("")) {
			vPresentation.setVisibility(View.INVISIBLE);
		} else {
			vPresentation.setVisibility(View.VISIBLE);
			vPresentation.setText(presentationMessage);
		}
		if (message == null || message.trim().equals("")) {
			vMessage.setVisibility(View.INVISIBLE);
		} else {
			vMessage.setVisibility(View.VISIBLE);
			vMessage.setText(message);
		}
	}

	public TextView getvTitle() {
		return vTitle;
	}

	public TextView getvPresentation() {
		return vPresentation;
	}

	public TextView getvMessage() {
		return vMessage;
	}

	public void setTitles(String titleTag) {
		this.title = titleTag;
	}
	
	public void setMessage(String msg){
		this.message = msg;
	}

	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}

	/**
	 * 对话框点击确定按钮或取消按钮接口
	 */
	public interface OnBackClickListener {
		void onBackClickListener(boolean back);
	}
	
	public void setOnBackClickListener(OnBackClickListener onBackClickListener){
		this.onBackClickListener = onBackClickListener;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public Button getvAccept() {
		return vAccept;
	}

	public void setvAccept(Button vAccept) {
		this.vAccept = vAccept;
	}

	public Button getvCanncel() {
		return vCanncel;
	}

	public void setvCanncel(Button vCanncel) {
		this.vCanncel = vCanncel;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
