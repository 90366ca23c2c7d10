package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Test
	public void menuOpensTorchAndPhoto() {
		HhpCameraPhoto_LightActivity a = open(HhpCameraPhoto_LightActivity.class);
		click(a, R.id.Camera_Light_btn);
		assertEquals(HhpCameraLightActivity.class.getName(), next(a));
		click(a, R.id.Camera_Photo_btn);
		assertEquals(HhpSystemCamera.class.getName(), next(a));
	}

	@Test
	public void torchOnAndOff() throws Exception {
		ActivityController<HhpCameraLightActivity> c = start(HhpCameraLightActivity.class, null);
		HhpCameraLightActivity a = c.get();
		click(a, R.id.open);
		// The torch state lives only on the private Camera object, so reflection reaches it.
		Field field = HhpCameraLightActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(a);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		click(a, R.id.close);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Closing must both turn the flash off and release the camera.
		assertTrue(shadowOf(camera).isReleased());
		click(a, R.id.open);
		// Opening again makes a new Camera, so the field is read anew.
		camera = (Camera) field.get(a);
		a.onBackPressed();
		// Back and a full lifecycle with the torch on must still release the camera.
		c.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void systemCameraTakesOnePicture() {
		Activity a = open(HhpSystemCamera.class);
		// The screen asks for a still picture as soon as it opens.
		Intent photo = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", photo.getAction());
		// One RESULT_OK, even with null data, is enough to finish the screen.
		shadowOf(a).receiveResult(photo, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}
}
