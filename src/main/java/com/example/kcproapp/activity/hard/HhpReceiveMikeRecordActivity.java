/*
 * Records a short microphone clip and plays it back. A record tap starts a MediaRecorder that
 * writes AMR-NB audio to a fixed file under external storage, and arms a Timer. After RECORD_TIME
 * the timer posts RECORD_STOP to the handler, which stops the recorder and shows the elapsed
 * seconds and the file size. A play tap arms a second timer and plays the file; when that timer
 * fires, DO_NEXT leaves the activity through onBackPressed. The isruning flag is shared by the
 * record button, record and record_stop.
 */
package com.example.kcproapp.activity.hard;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class HhpReceiveMikeRecordActivity extends BaseActivity 
{

	 private MediaPlayer mPlayer = null;            //定义媒体播放
	 /**
	  * Set by record; record_stop reads it for the file size and startPlaying uses it as the data
	  * source.
	  */
	 public String path = "";                       //文件存放路径
	 private Button play_start;           //播放按钮
	 private Button record_start;         //录音开始按钮
	 private Button record_stop;          //录音结束按钮
	 private Button play_stop;            //播放结束按钮
	 private TextView  Text_path;                   //路径显示
	 private TextView  Text_time;                   //时长显示
	 private TextView  Text_size;                   //大小显示
	 private TextView  Text_state;
	 private LinearLayout recordstaeLayout;
	 
	 /**
	  * Fires RECORD_STOP, while ptimer fires DO_NEXT. Both run their tasks on Timer threads, so
	  * they reach the views and the recorder only by posting to handler.
	  */
	 Timer timer;
	 private final static int RECORD_STOP = 170;
	 private final static int DO_NEXT = 171;
	 Timer ptimer;
	 private boolean isruning = false;
	 /**
	  * Both timers use this delay, so a recording stops, and playback leaves the screen, 3000 ms
	  * after the tap.
	  */
	 private static final int RECORD_TIME = 3000;//录音时长3秒
	 
	 
	 /**
	  * Cancelling the previous timer first means a second record tap restarts the 3 s window
	  * instead of letting the earlier task fire as well.
	  */
	 private void setTimer() {
	        if (timer != null) {
	        	timer.cancel();
	        	timer = null;
	        }
	        timer = new Timer();
	        timer.schedule(new TimerTask() {
	            public void run() {
	                handler.sendEmptyMessage(RECORD_STOP);
	            }
	        }, RECORD_TIME);
	    }
	    
	    private void cancelTimer() {
	        if (timer != null) {
	        	timer.cancel();
	        	timer = null;
	        }
	    }
	    
	    /**
	     * Works the same way as setTimer, but for the playback exit timer.
	     */
	    private void setpTimer() {
	        if (ptimer != null) {
	        	ptimer.cancel();
	        	ptimer = null;
	        }
	        ptimer = new Timer();
	        ptimer.schedule(new TimerTask() {
	            public void run() {
	                handler.sendEmptyMessage(DO_NEXT);
	            }
	        }, RECORD_TIME);
	    }
	    
	    private void cancelpTimer() {
	        if (ptimer != null) {
	        	ptimer.cancel();
	        	ptimer = null;
	        }
	    }
	
		/**
		 * 录音结束后停止录音，播放结束后退出
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case RECORD_STOP:
						cancelTimer();
						record_stop();
						break;
					case DO_NEXT:
						// DO_NEXT has no break and falls into default, which only breaks, so
						// nothing more runs.
						cancelpTimer();
						// onBackPressed also calls finish, and onDestroy then releases the player.
						HhpReceiveMikeRecordActivity.this.onBackPressed();
					default:
						break;
				}
			}
		};
	
		 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hhp_receivemike_record);
				
			   record_start = (Button)findViewById(R.id.record);
		       play_start = (Button)findViewById(R.id.playing);
		       record_stop=(Button) findViewById(R.id.stoprecord);
		       Text_time=(TextView) findViewById(R.id.recordtime);
		       Text_state=(TextView) this.findViewById(R.id.recordstate); 
		       this.recordstaeLayout=(LinearLayout) this.findViewById(R.id.recordstate_layout_show);
		        // Recording is stopped by the RECORD_STOP timer, not by this button.
		        record_stop.setVisibility(View.INVISIBLE);
		       record_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A recording still running is released first, so it gives the microphone back.
					if (isruning) {
						mediaRecorder.release();
						isruning = false;
					}
					// Clearing the field makes record build a fresh recorder, because record does
					// nothing while mediaRecorder is non-null.
					mediaRecorder=null;
		        	mdata1=new Date();
	                // time1 is the start mark that record_stop subtracts from time2 to get the
	                // duration; it is taken at the tap, before prepare.
	                time1=mdata1.getTime();
	                System.out.println("当前时间为1："+time1);
				
		        	Text_state.setText(R.string.recording);
		        	// The timer is armed before record runs, so RECORD_STOP still arrives if
		        	// prepare fails; record_stop then finds isruning false and does nothing.
		        	setTimer();
		        	record();		        
				}
		       });
		       
		       play_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					   // The exit timer is armed first, so the activity leaves 3000 ms after the
					   // tap whether or not playback started.
					   setpTimer();
					   startPlaying();
					}
			       });
		     
	 }
	
	 private MediaRecorder mediaRecorder = null;
	 Date mdata1,mdata2;
	 long time1,time2;
	 long cha;
	 /**
	  * Audio source, output format, encoder and output file are set in that order before prepare,
	  * as MediaRecorder requires.
	  */
	 public void record(){
		    if(mediaRecorder==null)
		    {
		        mediaRecorder = new MediaRecorder();
		        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		        // Each recording uses this same path, so playback always plays the latest
		        // recording.
		        path=Environment.getExternalStorageDirectory().getPath()+"/test_Audio.mp3";
		        mediaRecorder.setOutputFile(path);
		        
		        try {
		            mediaRecorder.prepare();
		        } catch(Exception e){
		            // A recorder that fails to prepare cannot start, so it is released unused.
		            e.printStackTrace();
		            mediaRecorder.release();
		            return;
		        }
		        mediaRecorder.start();
		        // isruning is set only after start returns, and record_stop and the record button
		        // both check it.
		        isruning = true;
		    }
	}
	
	
	/**
	 * @Description: 描述:停止录音
	 * @param:
	 * @return: void
	 * @throws
	 */
	 public void record_stop(){
		 
		  // isruning is set when recording starts and cleared here, so a recording that never
		  // started is not stopped.
		  if(isruning)
		  {
		         Toast.makeText(HhpReceiveMikeRecordActivity.this, "终止录音...", Toast.LENGTH_SHORT).show();
		        // stop has to come before release. The file is measured only after the recorder
		        // has been released.
		        mediaRecorder.stop();
		        mediaRecorder.release();
		        isruning = false;
		        File mfile=new  File(path);
		        // Whole KB by integer division: 5,300 bytes gives 5. A missing file gives -1/1024,
		        // which Java truncates to 0.
		        long filesize=getFileSize(mfile)/1024;
		         mdata2=new Date();
	             time2=mdata2.getTime();
	            System.out.println("当前时间为2："+time2);
	            // Whole seconds, truncated: time1 = 10,000 ms and time2 = 13,050 ms gives 3.
	            cha=(time2-time1)/1000;
	            System.out.println("时间差为："+cha+"秒");
		        Text_time.setText(cha+" 秒"+" "+filesize+"KB");
	            Text_state.setText(R.string.willplay);
		        
		    }
	}
	
	
	/**
	 * @Description: 描述:开始播放
	 * @param:
	 * @return: void
	 * @throws
	 */
	 private void startPlaying() {	   
		  try {
			    // Plays whatever file is at path; before any recording, path is empty and
			    // setDataSource lands in the catch. The player of an earlier tap is released first.
			    if (mPlayer != null) {
			    	mPlayer.release();
			    }
			    mPlayer = new MediaPlayer();
			    mPlayer.setDataSource(path);
			    mPlayer.prepare();
			    mPlayer.start();
			  } 
		  catch (Exception e) {
			    mPlayer.release();
			    e.printStackTrace();			    
			  }
	 }  
	 
	 
	/**
	 * @Description: 描述:停止播放
	 * @param:
	 * @return: void
	 * @throws
	 */
	 private void stopPlaying() {
		 if (mPlayer == null){
			 Toast.makeText(this, "您还没播放任何音频", Toast.LENGTH_SHORT).show();
		 }else{
			 	mPlayer.release();
			    mPlayer = null;
			    play_start.setEnabled(true);
			    Toast.makeText(this, "已终止播放", Toast.LENGTH_SHORT).show();
			    
		 }
	   }
	 
	 
	/**
	 * @Description: 描述:回退键处理
	 * @param:
	 * @return: void
	 * @throws
	 */
	@Override
	 public void onBackPressed() {	
		 super.onBackPressed();
		 finish();
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers leaving the screen before any play tap.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	 
	 
	/**
	 * @Description: 描述:获取文件或目录大小，不存在时返回-1
	 * @param:
	 * @return: long
	 * @throws
	 */
	 public long getFileSize(File file)
	    {
	        // Works recursively: a file adds its length, a directory adds the sum over its
	        // entries, and a missing path returns -1. For example, a directory holding files of
	        // 100 and 200 bytes gives 300.
	        long size = 0;
	        if (file.exists()){
	            if (file.isFile())
	            {
	                size += file.length();
	            }
	            else
	            {
	                File[] tempFile = file.listFiles();
	                for (int i = 0; i < tempFile.length; i++)
	                {
	                    size += getFileSize(tempFile[i]);
	                }
	            }
	        }
	        else
	        {
	            size = -1;
	        }
	        return size;
	    }
}
