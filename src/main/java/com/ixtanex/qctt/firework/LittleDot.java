package com.ixtanex.qctt.firework;

public class LittleDot {
	int x = 0; // 坐标  
	int y = 0;
	int horizontal = 0;// 运动速度。水平
	int plumb = 0;// 运动速度。垂直
	int color; //点的颜色
	public LittleDot(int x,int y,int col){
		this.x=x;
		this.y=y;
		this.color=col;
	}
	/**
	 * 按当前速度移动一步，正向速度大于3时逐步减速
	 */
	public void setPlace(){
		// A speed shrinks by 2 only while above 3, so a positive speed settles at 2 or 3 and never
		// stops. Negative speeds are never reduced.
		x+=horizontal;
		y+=plumb;
		if(horizontal>3){
			horizontal-=2;
		}
		if(plumb>3){
			plumb-=2;
		}
	}
	/**
	 * 由中心点坐标出发
	 * @param wallop 运动速度大小
	 * @param X 中心点坐标X轴
	 * @param Y 中心点坐标Y轴
	 */
	public void setPace(int wallop,int X,int Y){
		// When the dot sits on the centre, distance is 0. The NaN ratio casts to 0, leaving only
		// the random part of the speed.
		double distance=Math.hypot(Math.abs(y*1.0-Y),Math.abs(x*1.0-X));//走位距离中心点的直线距离
		// Speed is split in proportion to the offset, plus a random 0 to 9. For example, offset
		// (3, 4) with wallop 10 gives 6 and 8 before the random part.
		horizontal=(int)(Math.abs(x*1.0-X)/distance*wallop)+(int)(Math.random()*10);//水平运动速度值
		plumb=(int)(Math.abs(y*1.0-Y)/distance*wallop)+(int)(Math.random()*10);//垂直运动速度值
		// Signs are flipped so the dot always moves away from the centre.
		if(x<X){
			horizontal*=-1;
		}
		if(y<Y){
			plumb*=-1;
		}
	}
	/**
	 * 直接设置水平和垂直运动速度
	 * */
	public void setPace(int ho,int pl){
		horizontal=ho;
		plumb=pl;
	}
}
