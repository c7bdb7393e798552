/*
 * ImageView that always measures as a square, using the width spec or, with referenciaWidth false,
 * the height spec for both sides.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CuadroImageView extends ImageView
{
	// dibuja con igual ancho y alto, tomando como referencia el ancho o el alto
	private boolean referenciaWidth=true;
	public CuadroImageView(Context context)
	{
		super(context);
		setAdjustViewBounds(true);
		
	}

	public CuadroImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAdjustViewBounds(true);
		
	}

	public CuadroImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setAdjustViewBounds(true);
		
	}
	
	public boolean isReferenciaWidth()
	{
		return referenciaWidth;
	}
	
	public void setReferenciaWidth(boolean medidaWidth)
	{
		this.referenciaWidth=medidaWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Example: width spec exactly 300, height exactly 200 and referenciaWidth false: both
		// sides measure 200.
		if(!referenciaWidth)
		widthMeasureSpec=heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		
	}

	

}
