package com.mediatek.mmp;

import android.util.Log;
import com.mediatek.AudioTrackInfo;
import com.mediatek.SubtitleTrackInfo;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.MetaDataInfo;
import com.mediatek.mmp.util.VideoCodecInfo;
import java.io.IOException;
import java.io.InputStream;

import jcifs.smb.SmbFileInputStream;

public class MtkMediaPlayer
{
    
    private AudioTrackInfo mAudioTrackInfo;
    private AudioTrackInfo[] mAudioTrackInfoArray;
    private DivxDrmInfo mDivxDrmInfo;
    private MetaDataInfo mMetaDataInfo;
    private SubtitleTrackInfo mSubtitleTrackInfo;
    private SubtitleTrackInfo[] mSubtitleTrackInfoArray;
    private VideoCodecInfo[] mVideoCodecInfoArray;
    
    //long seek callback 
    private DataSource mDataSource = null;
    private InputStream  mInputStream=null;
    /**
     * True while mInputStream is open. Seek paths reopen the source through mDataSource when it is
     * false.
     */
    private boolean      mStreamValide=false;
    private boolean      mIsReadAborting = false;
    private int          mStreamReadBufferSize=0;
    /**
     * Byte offset of the next read. Every seek path updates it and returns it.
     */
    private long         mStreamCurPos=0;
    private long           mStreamSize=0;
    /**
     * Returned by getSeekType until a DLNA stream reports its own value.
     */
    private int mSeekType = 3;
    /**
     * 1 selects the DLNA paths and 2 the Samba paths. Other values get the generic reopen-and-skip
     * handling.
     */
    private int mDataSourceType = 0;
    /**
     * Moves the pull stream and returns the resulting byte position. whence 2 is relative to the
     * current position, 1 is absolute, and any other value is relative to the end. Returns 0 when
     * there is no data source or stream.
     */
    private long seekStream(int whence, long offset) {
	   
		if(mDataSource!=null && mInputStream!=null)
		{
			if(whence==2)
			{
				Log.i("MtkMediaPlayer_network", "whence == SEEK_CUR ");
				if(offset==0)
				{
					Log.i("MtkMediaPlayer_network", "offset == 0 ");
					Log.i("MtkMediaPlayer_network", "return mStreamCurPos = 0 1 ");
					return mStreamCurPos;
				}
				else if(offset<0)
				{
					Log.i("MtkMediaPlayer_network", "offset < 0 ");
					try {
	                    // The stream only moves forward, so a backward relative seek reopens the
	                    // source and skips from byte 0 to the target. For example, at position
	                    // 5000 with offset -2000 it reopens and skips 3000. A target below 0 is
	                    // clamped to 0.
	                    mStreamCurPos += offset; 
	                    if(mStreamCurPos<0){
	                        Log.i("MtkMediaPlayer_network", "mStreamCurPos2 = "+ mStreamCurPos);
	                        mStreamCurPos = 0;
	                    }
                        if(mStreamValide)
                        {
                            Log.i("MtkMediaPlayer_network", "seekStream(): 1 call this.mInputStream.close()");
                            mInputStream.close();
                        }
                        mInputStream = mDataSource.newInputStream();
                        mStreamValide = true;
                        try{                            
                           // The position becomes the byte count skip actually reports, which can
                           // be less than requested.
                           mStreamCurPos = mInputStream.skip(mStreamCurPos);
                           Log.i("MtkMediaPlayer_network", "mStreamCurPos3 = "+mStreamCurPos);
                    	} catch(Exception e11){
                    	    Log.i("MtkMediaPlayer_network", "seekStream(): Exception 1");
                            mStreamCurPos += skipStream(offset);
                            Log.i("MtkMediaPlayer_network", "mStreamCurPos4 = "+mStreamCurPos);
                    	}
                        Log.i("MtkMediaPlayer_network", "return mStreamCurPos 5 "+mStreamCurPos);       
                        return mStreamCurPos;
					} catch (IOException e) {
						Log.i("MtkMediaPlayer_network", "seekStream(): Exception 2");
						Log.i("MtkMediaPlayer_network", "return mStreamCurPos 6 "+mStreamCurPos);
						return mStreamCurPos;
					}	
	            }else{
	               
                    Log.i("MtkMediaPlayer_network", "offset > 0"); 
                    
                    try{
                       mStreamCurPos += mInputStream.skip(offset);
                       Log.i("MtkMediaPlayer_network", "return mStreamCurPos 7 "+mStreamCurPos);      
                    }catch(Exception e1){
	                    Log.i("MtkMediaPlayer_network", "seekStream(): Exception 3");
	                    mStreamCurPos += skipStream(offset);
	                }
                       Log.i("MtkMediaPlayer_network", "return mStreamCurPos 8 "+mStreamCurPos);       
                       return mStreamCurPos;					
                }
			}
			else if(whence==1)
			{					
				// A seek to the current position is a no-op and keeps the open stream.
				if(mStreamCurPos==offset)
				{
					return mStreamCurPos;
				}
				else if(offset>mStreamCurPos && (offset-mStreamCurPos)<1024*1024)
				{
				    if(!mStreamValide)
	                {
	                    mInputStream = mDataSource.newInputStream();
	                    mStreamValide = true;
	                }
				    try{
				        mStreamCurPos += mInputStream.skip(offset-mStreamCurPos);
					}catch(Exception e2){
					    Log.i("MtkMediaPlayer_network", "seekStream(): Exception skip");
	                    mStreamCurPos += skipStream(offset);
	                }
					Log.i("MtkMediaPlayer_network", "return mStreamCurPos 6"+mStreamCurPos);         
	                return mStreamCurPos;
				}
				// call stream procol layer seek function        
				try {
				    // An absolute seek to 0 always reopens the source rather than skipping.
				    if(0==offset){
				       Log.i("MtkMediaPlayer_network", "0 == offset");
					if(mStreamValide)
					{
					    Log.i("MtkMediaPlayer_network", "seekStream(): 2 call this.mInputStream.close()");
					    mInputStream.close();
					}
					mInputStream = mDataSource.newInputStream();
			        mStreamValide = true;
			        mStreamCurPos=0;
				    }else{
				       Log.i("MtkMediaPlayer_network", "Seek backward or forward offset"+offset);
				       // DLNA stream
				       if(1 == mDataSourceType){
                         // For DLNA sources the signed difference is passed straight to skip on
                         // the open stream. This can be negative for a backward seek. The position
                         // is then set to the target without checking what skip returned.
                         long backwardOffset = offset - mStreamCurPos;
                         Log.i("MtkMediaPlayer_network", "Seek backward"+backwardOffset);      
                         try{
				             mInputStream.skip(backwardOffset);
				             mStreamCurPos = offset;
				         }catch(Exception e3){
                       	     Log.i("MtkMediaPlayer_network", "seekStream(): Exception 4");
	                         mStreamCurPos += skipStream(offset);
	                     }      
				     } else{
				         if(mStreamValide)
					     {
					        Log.i("MtkMediaPlayer_network", "seekStream(): 2 call this.mInputStream.close()");
					        mInputStream.close();
					     }
					     mInputStream = mDataSource.newInputStream();
	                     mStreamValide = true;
	                     mStreamCurPos=0;
                         try{
				             mInputStream.skip(offset);
				             mStreamCurPos = offset;
				         }catch(Exception e5){
     						Log.i("MtkMediaPlayer_network", "seekStream(): Exception 4"); 
                            mStreamCurPos += skipStream(offset);
                         }
				     }
				     
				}
				Log.i("MtkMediaPlayer_network", "return mStreamCurPos 7 "+mStreamCurPos);         
				return mStreamCurPos;
			}catch(Exception e6)
		    {
				Log.i("MtkMediaPlayer_network", "seekStream(): Exception 5");
				Log.i("MtkMediaPlayer_network", "return mStreamCurPos 8 "+mStreamCurPos);         
				return mStreamCurPos;
			}
			
			}
			else
			{
			    Log.i("MtkMediaPlayer_network", "whence IMTK_CTRL_PULL_SEEK_END");                
				// A seek from the end needs a known size and a negative offset. For example, size
				// 10,000,000 with offset -4096 gives pos 9,995,904. Any other combination leaves
				// the position unchanged.
				if(mStreamSize>0 && offset<0)
				{
				    if(!mStreamValide)
	                {
	                    mInputStream = mDataSource.newInputStream();
	                    mStreamValide = true;
	                }
					long pos=mStreamSize+offset;   
		            Log.i("MtkMediaPlayer_network", "seekStream(): else pos = "+pos);
                    // Same 1 MiB rule as for absolute seeks: a short forward hop skips in place,
                    // and anything else reopens and skips from 0.
                    if(pos>=mStreamCurPos && (pos-mStreamCurPos)<1024*1024){
                        try{						 
						    mStreamCurPos += mInputStream.skip(pos-mStreamCurPos);
					    }catch(Exception e8){
					        mStreamCurPos += skipStream(pos-mStreamCurPos);
					        Log.i("MtkMediaPlayer_network", "seekStream Exception 6");  
					    }
					    Log.i("MtkMediaPlayer_network", "return mStreamCurPos 9 "+mStreamCurPos);               
	                    return mStreamCurPos;
                    } 
                    					
					// A close failure is only logged, so the reopen below still happens.
					if(mStreamValide)
					{
						try{
							Log.i("MtkMediaPlayer_network", "seekStream(): 3 call this.mInputStream.close()");
							mInputStream.close();
						}
						catch(IOException e6)
						{
							Log.i("MtkMediaPlayer_network", "seekStream():IOException()");
						}
					}
					mInputStream = mDataSource.newInputStream();
			        mStreamValide = true;
			        mStreamCurPos=0;	

					try{
					    // A target of 0 or less stays at position 0 after reopening.
					    if(pos>0){
						       mStreamCurPos = mInputStream.skip(pos);
						}
					}catch(Exception e7)
			        {   
                        mStreamCurPos = skipStream(pos);
     					Log.i("MtkMediaPlayer_network", "seekStream(): Exception 7");  
	                }
	                Log.i("MtkMediaPlayer_network", "return mStreamCurPos 10"+mStreamCurPos);         
					return mStreamCurPos; 
				}
				else
				{
				   Log.i("MtkMediaPlayer_network", "return mStreamCurPos 11"+mStreamCurPos);         
				   return mStreamCurPos; 
				}
			}
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStream(): mDataSource==null");
		}		
		return 0;
		
	}
    private  long skipStream( long  len)
	{				
		if(mDataSource!=null && mInputStream!=null)
		{
			// A zero-length skip returns 0 without touching the stream.
			if(len==0)
				return 0;
			
		    if(!mStreamValide)
		    {
		        mInputStream = mDataSource.newInputStream();
			    mStreamValide = true;
		    }
		    long read_len;
		    // Reads whole buffers while more than one buffer remains, then reads the remainder in
		    // a single call. A non-positive read stops the loop early and its value is returned as
		    // is.
		    if(len>mStreamReadBufferSize)
		    {
		    	// read whole buffers until the remainder fits into one read
		    	do
		        {
		            read_len = readStream(mStreamReadBufferSize);
		            if(read_len<=0)
					{
						return read_len;
					}
		            len -= read_len;
		        } while(len>mStreamReadBufferSize);
		        // The cast is lossless here because the loop leaves len no larger than
		        // mStreamReadBufferSize, which is an int.
		        long read_len_final = readStream((int) len);
		        return read_len_final;
		    }
		    else
		    {
		    	long read_len_final = readStream((int) len);
		    	return read_len_final;

		    }
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "skipStream(): mDataSource==null");
		
		}		
		return 0;   
	}	
	private  long seekStreamEx(int whence, long offset)
	{
		if(mDataSource!=null && mInputStream!=null)
		{
			// re-open data source when the stream is invalid
            if(!mStreamValide)
            {
                mInputStream = mDataSource.newInputStream();
                mStreamValide = true;
            }
			
			if(whence==2)
			{
				Log.d("MtkMediaPlayer_network", "whence == SEEK_CUR"); 
				
				if(offset==0)
				{
				    Log.d("MtkMediaPlayer_network", "seekStreamEx 1 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
				}				
				else
				{
					try{
				        if(offset>0){
					        mStreamCurPos += mInputStream.skip(offset);
					    }else{
					        // For a backward move the position changes by the requested offset,
					        // not by what skip returns.
					        mInputStream.skip(offset);
					        mStreamCurPos += offset;
					    }
					}catch(Exception e8){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened * !");
    					mStreamCurPos += skipStream(offset);
    					Log.d("MtkMediaPlayer_network", "seekStreamEx 2 mStreamCurPos:"+mStreamCurPos);
					}
					return mStreamCurPos;
	            }
			}
			else if(whence==1)
			{					
				Log.d("MtkMediaPlayer_network", "whence == SEEK_BEGIN");			
				
				if(mStreamCurPos==offset)
				{
				    return mStreamCurPos;
				}
				else
				{
					try{
					    if(offset>mStreamCurPos){
					        mStreamCurPos += mInputStream.skip(offset-mStreamCurPos);
					    }else{
					        mInputStream.skip(offset-mStreamCurPos);
					        mStreamCurPos += (offset - mStreamCurPos);
					    }
					}catch(Exception e9){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened ** !");
 						mStreamCurPos += skipStream(offset);
					}
 					
					Log.d("MtkMediaPlayer_network", "seekStreamEx 3 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
	            }
			}
			else
			{
			    if(mStreamSize>0 && offset<0)
			    {
			        long pos=mStreamSize+offset;  

                    try{
					    if(pos>mStreamCurPos){
					        mStreamCurPos += mInputStream.skip(pos-mStreamCurPos);
					    }else{
					        mInputStream.skip(pos-mStreamCurPos);
					        mStreamCurPos += (pos - mStreamCurPos);
					    }
					}catch(Exception e10){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened *** !");
 						mStreamCurPos += skipStream(pos-mStreamCurPos);
					}
 					
					Log.d("MtkMediaPlayer_network", "seekStreamEx 4 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
			    } 
				
			    else{
				    Log.d("MtkMediaPlayer_network", "seekStreamEx 5 mStreamCurPos:" + mStreamCurPos);
				    return mStreamCurPos;
				}
			}
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStreamEx(): mDataSource==null");
		}
		return 0;
		
	}
	
	private int getSeekType()
	{
		if(mDataSource!=null && mInputStream!=null)
		{
			// DLNA stream
			if(1== mDataSourceType)
			{
				// Only a DLNA ContentInputStream can report a seek type. On an exception, or for
				// other source types, the last cached mSeekType is returned.
				if(mInputStream instanceof ContentInputStream)
			    {
				    try{
				        mSeekType = ((ContentInputStream)mInputStream).getseektype();
					}catch(Exception e1)
					{
					   Log.e("MtkMediaPlayer_network", "getSeekType(): call mInputStream.getseektype(), exception happened * !");
					}
			    }
			}else if(2== mDataSourceType){
			   if(mInputStream instanceof SmbFileInputStream)
			   {
			   }
			}
			return mSeekType;
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStream(): mDataSource==null");
		}
			
		return 0;
	}
	private long timeSeekStream(long uSec_ts,long uPos)
    {
		Log.i("MtkMediaPlayer_network", "timeSeekStream Enter");
		Log.i("MtkMediaPlayer_network", "start:"+uSec_ts);
		Log.i("MtkMediaPlayer_network", "pos:"+uPos);
		if(mDataSource!=null && mInputStream!=null)
		{
			if(!mStreamValide)
		    {
		        mInputStream = mDataSource.newInputStream();
			    mStreamValide = true;
		    }
			long ret = 0;
			try{
				Log.i("MtkMediaPlayer_network", "Before call mInputStream timeskip");
				ret = ((ContentInputStream)mInputStream).timeskip(uSec_ts,uPos);
				Log.i("MtkMediaPlayer_network", "End call mInputStream timeskip"); 
				// timeskip reports success as 0. A non-zero result is only logged and returned to
				// the caller.
				if(ret != 0)
				{
					Log.e("MtkMediaPlayer_network", "timeskip Fail. Ret: "+ret);
				}
			}catch(Exception e1)
			{
			   Log.e("MtkMediaPlayer_network", "seekStream(): call mInputStream.timeskip(), exception happened * !");
			   skipStream(uPos); 
			}
			Log.i("MtkMediaPlayer_network", "timeSeekStream Leave");
			return ret;
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "timeSeekStream(): mDataSource==null");
		}
		return 0;
    }

	private void cancelRead() 
	{
		// Abort a blocking read on the current input stream.
		Log.i("MtkMediaPlayer_network", "cancelRead(): Enter");

		// The flag is raised only while abort or abortRead runs. It is cleared on every exit path,
		// including after an exception.
		mIsReadAborting = true;
		if(1== mDataSourceType)
		{
			if(mInputStream instanceof ContentInputStream)
			{
				try{
					Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_DLNA Cancel Reading");
					((ContentInputStream)mInputStream).abort();
				}catch(Exception e4){
						mIsReadAborting = false;
						e4.printStackTrace();
				}
			}
		}else if(2== mDataSourceType){
			if(mInputStream instanceof SmbFileInputStream)
			{
				try{
					Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_SAMBA Cancel Reading");
					((SmbFileInputStream)mInputStream).abortRead();
				}catch(Exception e5){
						mIsReadAborting = false;
						e5.printStackTrace();
				}
			}
		}
		mIsReadAborting = false;
		Log.i("MtkMediaPlayer_network", "cancelRead(): Leave");
	}
	
	private void closeStream()
	{	
		Log.i("MtkMediaPlayer_network", "closeStream(): Enter");
		// The position resets even when no stream is open. Once mInputStream is null, every seek
		// method returns 0 until a new stream is set.
		mStreamCurPos=0;
		if(mInputStream!=null)
		{
			try{
				mInputStream.close();
			}
			catch(IOException e8)
			{
				Log.i("MtkMediaPlayer_network", "closeStream():IOException()");
			}
			mInputStream = null;
			mStreamValide = false;
		}
			
		Log.i("MtkMediaPlayer_network", "closeStream(): Leave");
		
	}	
	private  void setSubtitleTrackInfo(int type,int index,String language,int status)
	{				
		Log.i("MtkMediaPlayer_network", "setSubtitleTrackInfo(): occur, called from JNI");
		mSubtitleTrackInfo=new SubtitleTrackInfo(type,index,language,status);
	}
	private  void setAllSubtitleTrackInfo(int count,int index,int type,int active,String language,int status)
	{				
		Log.i("MtkMediaPlayer_network", "setAllSubtitleTrackInfo(): occur, called from JNI");
		// Called once per element with index 0 to count-1. Index 0 allocates a fresh array, so it
		// must arrive first. An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
		if(index==0)
		{
			mSubtitleTrackInfoArray=new SubtitleTrackInfo[count];
		}
		mSubtitleTrackInfoArray[index]=new SubtitleTrackInfo(type,active,language,status);
	}
	private  void setAllSubtitleTrackInfo(int count,int index,int type,int active,String language,String info)
	{				
		Log.i("MtkMediaPlayer_network", "setAllSubtitleTrackInfo(): occur, called from JNI");
		if(index==0)
		{
			mSubtitleTrackInfoArray=new SubtitleTrackInfo[count];
		}
		mSubtitleTrackInfoArray[index]=new SubtitleTrackInfo(type,active,language,info);
	}

	private  void setAllVideoCodecInfo(int count,int index,int bitRate,int colorFormat,int frameRate,int height,int duration,int width)
	{				
		Log.i("MtkMediaPlayer_network", "setAllVideoCodecInfo(): occur, called from JNI");
		// Same per-element protocol as the subtitle arrays: index 0 replaces the array, and later
		// indices fill it.
		if(index==0)
		{
			mVideoCodecInfoArray=new VideoCodecInfo[count];
		}
		mVideoCodecInfoArray[index]=new VideoCodecInfo(bitRate,colorFormat,frameRate,height,duration,width);
	}	
private  void setAllAudioTrackInfo(int count,int index,int validTrackcount,int bitRate,int channelCount,int duration,int indexfalg,int sampleRate,String codecName,String mimeType,String profileInfo,String profileidc,int status,String language,String writer,String trackName,String codecId)
	{				
		Log.i("MtkMediaPlayer_network", "setAllAudioTrackInfo(): occur, called from JNI");
		// Same per-element protocol: index 0 allocates count slots, and later calls fill them in
		// order.
		if(index==0)
		{
			mAudioTrackInfoArray=new AudioTrackInfo[count];
		}
		mAudioTrackInfoArray[index]=new AudioTrackInfo(validTrackcount,bitRate,channelCount,duration,indexfalg,sampleRate,codecName,mimeType,profileInfo,profileidc,status,language,writer,trackName,codecId);
	}
	private  void setAudioTrackInfo(int validTrackcount,int bitRate,int channelCount,int duration,int indexfalg,int sampleRate,String codecName,String mimeType,String profileInfo,String profileidc,int status,String language,String writer,String trackName)
	{				
		Log.i("MtkMediaPlayer_network", "setAudioTrackInfo(): occur, called from JNI");
		mAudioTrackInfo=new AudioTrackInfo(validTrackcount,bitRate,channelCount,duration,indexfalg,sampleRate,codecName,mimeType,profileInfo,profileidc,status,language,writer,trackName);
	}
	private  void setMetaDataInfo(int durationMs,int seekable,int totalBitrate,int videoCodeCount,String videoCodeType,String videoTrackMime,String videoProfileIdc, String videoCodecName,int audioCodeCount,String audioCodeType,String audioTrackMime,String audioProfileIdc)
	{				
		Log.i("MtkMediaPlayer_network", "setMetaDataInfo(): occur, called from JNI");
		mMetaDataInfo=new MetaDataInfo(durationMs,seekable,totalBitrate,videoCodeCount,videoCodeType,videoTrackMime,videoProfileIdc,videoCodecName,audioCodeCount,audioCodeType,audioTrackMime,audioProfileIdc);
	}
	private void setDivxDrmInfo(int result,int drm_need_rental,int bDrmProtected)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo( result, drm_need_rental, bDrmProtected);
	}
	private void setDivxDrmInfo(int bDrmProtected, int rentalPlayCount, int rentalPlayCountLimit, int rentalPlayCount_remain,int rentViewDuration,int rentViewDuration_remain, int rentViewDurationLimit, int rentExpiryDate,int licenceStartTime, int licenceStartTime_remain,int licenceEndTime, int licenceEndTime_remain,int rentalState)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo( bDrmProtected, rentalPlayCount, rentalPlayCountLimit,  rentalPlayCount_remain, rentViewDuration, rentViewDuration_remain,  rentViewDurationLimit,  rentExpiryDate, licenceStartTime,  licenceStartTime_remain, licenceEndTime,  licenceEndTime_remain, rentalState);
	}

	private void setDivxDrmInfo(int ret, int drm_need_rental, int rentViewDuration, int rentViewDurationLimit,
                                 int rentalExpirationDate, int licenceStartTime, int licenceEndTime,
                                 int remainingCounts, int viewPeriodRemainingSeconds)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo(ret, drm_need_rental, rentViewDuration, rentViewDurationLimit,
                                        rentalExpirationDate, licenceStartTime,  licenceEndTime,
                                        remainingCounts,  viewPeriodRemainingSeconds);
	}

	private void setDivxDrmInfo(int result)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo = new DivxDrmInfo(result);
	}
}
