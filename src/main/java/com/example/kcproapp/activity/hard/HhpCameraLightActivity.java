package com.example.kcproapp.activity.hard;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * Switches the camera flash to torch mode and back. The Camera opened by the first button is kept
 * in a field so the second button can turn it off and release it; leaving the screen releases it too.
 */
public class HhpCameraLightActivity extends BaseActivity 
{

	private Button open;
	private Button close;
	private Camera camera; // 照相手机
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_cameralight_test);
		
		View backView = this.findViewById(R.id.back_btn );
		backView.setOnClickListener(new OnClickBackFinishListener(HhpCameraLightActivity.this));
	    
		open = (Button) findViewById(R.id.open);
		close = (Button) findViewById(R.id.close);

		open.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// 打开照相机
					camera = Camera.open();
					// 沟通surface
					camera.startPreview();
					// 开启电筒
					Camera.Parameters parameter = camera.getParameters();
					// Torch mode is set on the parameters read from the open camera and only takes
					// effect once setParameters writes them back.
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameter);
				} catch (Exception e) {
					// Failures such as the camera being in use are only printed, so the screen
					// stays as it was.
					e.printStackTrace();
				}
			}
		});
		

		// If open was never pressed, camera is null here and the resulting exception is only
		// printed.
		close.setOnClickListener(new View.OnClickListener() {  //关闭手Camera灯开关测试

			public void onClick(View v) {
				try {
					// 关闭电筒
					Camera.Parameters parameter = camera.getParameters();
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					// The flash is turned off before release because a released Camera can no
					// longer be used.
					camera.setParameters(parameter);

					// 关闭相机
					camera.release();

					// 断开连接
					camera = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

}
