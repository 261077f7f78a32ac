/*
 * Shows an Android startup screen built from asset images, then moves on to the next activity. The
 * constructor reads settings from MessageUtil, scales images to the screen, and for some settings
 * switches activity at once. onDraw calls invalidate every frame, so the view redraws
 * continuously. It shows the update-check text until AppSecondEntryUpdate.update() is true and
 * HttpUtil's hasTakeNum is set. It then runs initUm once and advances loadNum through drawLoading,
 * which fires side effects at fixed counts: 10, 40 and 99.
 */
package com.dorvitia.tool.newview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.dorvitia.mypay.AppSecondEntryUpdate;
import com.dorvitia.mypay.StringUtil;
import com.dorvitia.tool.HttpUtil;
import com.dorvitia.tool.ImageUtil;
import com.dorvitia.tool.MessageUtil;
import com.dorvitia.tool.MymmPay;
import com.dorvitia.tool.core.GolablMthodUtil;
import com.dorvitia.tool.logoAct;
import com.dorvitia.tool.logoActJkzg;

public class DefineLoadingView extends View {
	Bitmap loadbg;
	Context context;
	RectF login;
	Bitmap bar1,load0,bar2,loadzg,loginBit,load1,sign;
	/**
	 * loadType picks the images loaded and the drawing routine: 0 bar images, 1 centred logo
	 * layout, 2 plain rectangles, 3 immediate switch. loadNum counts frames up to maxLoad.
	 */
	int height,width,loadType,maxLoad=100;
	float  loadNum,textsize;
	String onlineNumName="";
	int libKind,HwTimeControl,waitTime,waitTime1;
	/**
	 * hwLoginStep guards the one-time connect call in onDraw. cardKind indexes MymmPay's
	 * isloadMiguSo array.
	 */
	int hwLoginStep,cardKind;
	
	/**
	 * Stays "0" until initUm copies MessageUtil's value, so the touch handler ignores taps before
	 * then.
	 */
	String sdkKind="0";
	boolean hasBG,isFirstTime,initU=false;
	long	staTime ;
	
	public DefineLoadingView(Context context) {
		super(context);
		this.context=context;
		isFirstTime=MessageUtil.getInstance().getIsFirstTime();
		staTime=System.currentTimeMillis();
		width=GolablMthodUtil.getWeidth(context);
		height=GolablMthodUtil.getHeight(context);
		AppSecondEntryUpdate.getInstance().init(context);
		MessageUtil.getInstance().dealApplicationHttpMesssage(context);
		// Must run before the loadType checks below, otherwise loadType is still 0 and the bar
		// images would always be chosen.
		getMetaData();
		cardKind=StringUtil.getOperatorType(context);
		int minlen=width<height?width:height;
		// images are designed for a 480px short side
		float bili=minlen/480f;
		load0 =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/load.jpg" );
		load0=ImageUtil.imgMatix(load0, width, height);
		if(StringUtil.isFileAssetsExists(context, "login.png", "extendUiImage")){
			loginBit =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/login.png" );
			loginBit=ImageUtil.imgMatixBili(loginBit, bili);
			// Centres the login button horizontally at two-thirds height: on 720x1280 with a
			// 200x80 bitmap, x=360 and y=853, giving the rect 260,813 to 460,893.
			int x=width/2;
			int y=height*2/3;
			login=new RectF(x-loginBit.getWidth()/2,y-loginBit.getHeight()/2,x+loginBit.getWidth()/2,y+loginBit.getHeight()/2);
		}
		if(loadType==0){
			bar1 =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/bar1.png" );
			bar2 =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/bar2.png" );
			bar1=ImageUtil.imgMatixBili(bar1, bili);
			bar2=ImageUtil.imgMatixBili(bar2, bili);
		}	
		if(loadType==1){
			load1 =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/load1.jpg" );
			loadzg =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/loadzg.png" );
			sign =ImageUtil.getImageFromAssetsFile(context, "extendUiImage/sign.png" );
			load1=ImageUtil.imgMatixBili(load1, bili);
			loadzg=ImageUtil.imgMatixBili(loadzg, bili);
			sign=ImageUtil.imgMatixBili(sign, bili);
		}
		if(StringUtil.isFileAssetsExists(context, "load.jpg", "extendUiImage"))
			hasBG=true;
		textsize=minlen/20;
		// loadType 3 and DX or LT names skip the progress animation and post changeAct from the
		// constructor. For loadType 3 the load flag is set first, so changeAct takes the
		// GameOpenActivity branch.
		if(loadType==3){
			logoAct.setLoadMiGu(true);
			System.loadLibrary("megjb");
			changeAct();
		}else if(onlineNumName.startsWith("DX")){
			changeAct();
		}else if(onlineNumName.startsWith("LT")){
			changeAct();
		}else if(onlineNumName.startsWith("AZ") ){
			System.out.println("skdkind+++++++++++++++++"+sdkKind);
			if(!sdkKind.equals("0"))
				HwTimeControl=180;
		}
	}
	public void getMetaData(){
		loadType=MessageUtil.getInstance().getLoadType();
		libKind=MessageUtil.getInstance().getLibKind();
		onlineNumName=MessageUtil.getInstance().getOnlineNumName();
	}
	
	/**
	 * bar2 is cropped to loadNum/maxLoad of its width and drawn over bar1 at the same spot. For
	 * example, loadNum 50 with a 300px bar gives 150px filled from the left.
	 */
	public void loadDraw(Canvas canvas,Paint localPaint) {
		ImageUtil.DrawBitmap(bar1, width/2-ImageUtil.getBitmapWidth(bar1)/2, getHeight()*2/3, canvas, localPaint);
		Bitmap b=ImageUtil.createBitmap(bar2, 0, 0, (int)(loadNum*ImageUtil.getBitmapWidth(bar2)/maxLoad), ImageUtil.getBitmapHight(bar2));
		ImageUtil.DrawBitmap(b, width/2-ImageUtil.getBitmapWidth(bar2)/2, getHeight()*2/3, canvas, localPaint);
		String strlo="正在检测更新中，请稍后...";
		if(loadNum>=maxLoad)
			strlo="正在启动游戏...";
		if(hasBG){
			int text_width1 = (int) localPaint.measureText(strlo);
			canvas.drawText(strlo, width/2-text_width1/2, getHeight()*2/3+ImageUtil.getBitmapHight(bar2)+textsize, localPaint);
		}
	}
	/**
	 * Decides whether logoAct's load flag is set. isQDMG sets it directly. Otherwise, for names
	 * other than EMPTY, DX or LT, sdkKind "0" or "2" calls loadMiguSo, "1" calls it only for SG
	 * names, and other values do nothing.
	 */
	public void isloadMiGuso(){
		if(MessageUtil.getInstance().isQDMG()){
			logoAct.setLoadMiGu(true);
			System.out.println("loadmigu");
		}else{
			if(!onlineNumName.equals("EMPTY") &&  !onlineNumName.startsWith("DX") &&!onlineNumName.startsWith("LT")){
				String sdkkind=MessageUtil.getInstance().getSdkKind();
				if(sdkkind.equals("0")){
					loadMiguSo();
				}else if(sdkkind.equals("1")){
					if(onlineNumName.startsWith("SG"))
						loadMiguSo();
				}else if(sdkkind.equals("2")){
					loadMiguSo();
				}
			}
		}
	}
	/**
	 * cardKind 0 sets the flag unconditionally. Any other card sets it only when MymmPay's entry
	 * for that card is false.
	 */
	public void loadMiguSo(){
		if(cardKind==0){
			logoAct.setLoadMiGu(true);
		}else{
			if(!MymmPay.getInstance().isloadMiguSo[cardKind])
				logoAct.setLoadMiGu(true);
		}
	}
	/**
	 * Centres load1 at two-fifths height, places sign one sign-height below it, and pins loadzg to
	 * the bottom-right corner.
	 */
	public void loadDraw1(Canvas canvas, Paint localPaint){
		ImageUtil.DrawBitmap(load1, width/2-load1.getWidth()/2, height*2/5-load1.getHeight()/2, canvas, localPaint);
		ImageUtil.DrawBitmap(sign, width/2-sign.getWidth()/2, height*2/5+load1.getHeight()/2+sign.getHeight(), canvas, localPaint);
		ImageUtil.DrawBitmap(loadzg, width-loadzg.getWidth(), height-loadzg.getHeight(), canvas, localPaint);
	}
	public void beInit(){
		System.out.println("=========beforeLoadInit=========");
		MymmPay.getInstance().beforeLoadInit(context);
	}
	/**
	 * sdkKind is read only after MessageUtil.initUm, so it holds the value that initialisation
	 * produced.
	 */
	public void initUm(){
		MymmPay.getInstance().initApplication();
		MessageUtil.getInstance().initUm();
		sdkKind=MessageUtil.getInstance().sdkKind;
	}
	/**
	 * Draws a 10px gray strip at 39/40 of the height, then a yellow overlay width*loadNum/maxLoad
	 * wide. For example, width 720 at loadNum 25 gives 180px.
	 */
	public void loadDraw2(Canvas canvas, Paint localPaint) {
		localPaint.setTextSize(textsize);
		localPaint.setColor(Color.GRAY);

		canvas.drawRect(0, getHeight()*39/40, width, getHeight()*39/40+10, localPaint);
		localPaint.setColor(Color.YELLOW);
		canvas.drawRect(0, getHeight()*39/40, width*loadNum/maxLoad, getHeight()*39/40+10, localPaint);
	}
	/**
	 * Only HW names react to touches. A tap inside the login rect with sdkKind other than "0"
	 * calls otherbspi.beforeLoadInit, and the super result is always returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		if(onlineNumName.startsWith("HW")){
			System.out.println("ontouchenvent------login");
			if(login.contains(x, y)){
				System.out.println("ontouchenvent------sdkKind:"+sdkKind);
				if(!sdkKind.equals("0")){
					System.out.println("hw------login");
					MymmPay.getInstance().otherbspi.beforeLoadInit(context);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * The first call moves loadNum from 0 to 1 and then to 2 in the same frame. After that it
	 * rises by exactly one per frame until 100, so 10, 40 and 99 are each hit once.
	 */
	public void drawLoading(Canvas canvas,Paint localPaint) {
		if(loadNum==0){
			System.out.println("sdkkind-----------"+sdkKind);
			loadNum++;
		}
		
		if(loadNum<maxLoad){
			loadNum++;
		}
		if(loadNum==10){
			isloadMiGuso();
		}
		// Loading the library here depends on the flag decided at count 10, so that step must come
		// first.
		if(loadNum==40){
			System.out.println("libKind-------------"+libKind);
			System.out.println("sdkKind-------------"+sdkKind);
			if(logoAct.isLoadMiGu()){
				System.out.println("libKind-------加载咪咕so------");
				System.loadLibrary("megjb");
			}
		}
		// Reached once, so the switch is posted only once even though frames keep running at 100.
		if(loadNum==99){
			changeAct();
		}
		ImageUtil.DrawBitmap(load0, 0, 0, canvas, localPaint);
		if(loadType==0){
			loadDraw(canvas, localPaint);
		}else if(loadType==1){
			loadDraw1( canvas, localPaint);
		}else if(loadType==2){
			loadDraw2(canvas, localPaint);
		}
	
	}
	/**
	 * Both branches post with zero delay, so the new activity starts after the current draw or
	 * constructor returns on the looper. The context must be an Activity for the finish cast.
	 */
	public void changeAct(){
		if(logoAct.isLoadMiGu()){
			new Handler().postDelayed(new Runnable(){
				  public void run() {
					  Class actClass = null;
						try {
							actClass = Class.forName("cn.cmgame.billing.api.GameOpenActivity");
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					Intent intent=new Intent(context, actClass);
					context.startActivity(intent);
					// HW names keep the current activity running instead of finishing it.
					if(!onlineNumName.startsWith("HW"))
						((Activity) context).finish();
				  }
				}, 0);
		}else{
			new Handler().postDelayed(new Runnable(){
				  public void run() {
					Intent intent=new Intent(context, logoActJkzg.class);
					context.startActivity(intent);
					if(!onlineNumName.startsWith("HW"))
						((Activity) context).finish();
				  }
				}, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A fresh Paint is set up each frame with the shared text size and white colour.
		Paint localPaint = new Paint();
		localPaint.setTextSize(textsize);
		localPaint.setColor(Color.WHITE);
		if(!AppSecondEntryUpdate.getInstance().update()){
			ImageUtil.DrawBitmap(load0, 0, 0, canvas, localPaint);
			String strlo="正在检测更新中，请稍后...";
			int text_width1 = (int) localPaint.measureText(strlo);
			if(hasBG){
				canvas.drawText(strlo, width/2-text_width1/2, getHeight()*2/3+ImageUtil.getBitmapHight(bar2)+textsize, localPaint);
			}
		}else{
			if(!HttpUtil.getInstance().hasTakeNum){
				ImageUtil.DrawBitmap(load0, 0, 0, canvas, localPaint);
				String strlo="正在检测更新中，请稍后...";
				if(hasBG){
					int text_width1 = (int) localPaint.measureText(strlo);
					canvas.drawText(strlo, width/2-text_width1/2, getHeight()*2/3+ImageUtil.getBitmapHight(bar2)+textsize, localPaint);
				}
				
			}else{
				// initU makes initUm run exactly once, on the first frame after both readiness
				// checks pass.
				if(!initU){
					initUm();
					initU=true;
				}
				// For HW names with sdkKind of at least 1, connect is called once, guarded by
				// hwLoginStep. The login button is drawn every frame, and progress advances only
				// when the login state is 1 and hasLogin is true.
				if(onlineNumName.startsWith("HW") && Integer.valueOf(sdkKind)>=1){
					if(hwLoginStep==0){
						hwLoginStep=1;
						MymmPay.getInstance().otherbspi.connect(context);
					}
					ImageUtil.DrawBitmap(load0, 0, 0, canvas, localPaint);
					canvas.drawBitmap(loginBit, login.left, login.top, localPaint);
					//登陆成功，且初始化完成
					if(MymmPay.getInstance().otherbspi.getLoginState()==1 && MymmPay.getInstance().otherbspi.isHasLogin() ){
						drawLoading(canvas, localPaint);
					}
				}else{
					drawLoading(canvas, localPaint);
				}
			}
		}
		// Requests the next frame, which is what drives the loadNum counter forward.
		invalidate();
		super.onDraw(canvas);
	}

	
}
