/*
 * Adapts parallel arrays of puzzle pieces and step labels to grid cells, each showing a tinted
 * piece image beside its step text. getView tints a piece's bitmap once with the slide color and
 * caches it per piece, so redraws reuse it. When an animation has been set through setAnimTransp,
 * every cell restarts it as it is bound.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorPixels;

import java.util.HashMap;
import java.util.Map;

public class GridViewFichasSaltosAdapter extends BaseAdapter  {
	
	/**
	 * Read at the same index as pasos, so both arrays need at least getCount() entries.
	 */
	private FichaModel[] fichas;
	private String[] pasos;
	private Context ctx;
	private ModificadorPixels modColor;
	private int cantFichasPosicionadas;
	/**
	 * Cache of tinted bitmaps keyed by piece, filled lazily by getView.
	 */
	private Map<FichaModel, Bitmap> imgFichas;
	private Animation animTransp;
	
	public GridViewFichasSaltosAdapter(FichaModel[] fichas, String[] pasos, Context ctx ){
		this.fichas = fichas;
		this.pasos = pasos;
		this.ctx = ctx;
		cantFichasPosicionadas = 0;
		imgFichas = new HashMap<FichaModel, Bitmap>();
		crearModificadorColor();
	}
	
	public void setAnimTransp(Animation anim){
		this.animTransp = anim;
	}
	
	private void crearModificadorColor(){
		modColor = ImagenUtil.crearModificadorImagen(0);
	}

	@Override
	public int getCount() {
		return fichas.length;
	}

	/**
	 * Returns a two-element array: the piece first, then its step text.
	 */
	@Override
	public Object[] getItem(int position) {
		return new Object[] { fichas[position], pasos[position] };
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parentView) {
		if(v == null) {			
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.view_fichas_pasos, null);
		}
		
		ImageView imgFicha = (ImageView)v.findViewById(R.id.img_ficha);
		TextView txvPasos = (TextView)v.findViewById(R.id.txv_pasos);
		// On a cache miss, the piece's own image is tinted with the slide color; later calls for
		// the same piece skip the tint.
		Bitmap img = imgFichas.get(fichas[position]);
		if(img == null){
			img = fichas[position].getImagen();
			img = modColor.aplicarModificacion( img, ctx.getResources().getColor(R.color.color_fichas_slide ));
		}
		imgFichas.put(fichas[position], img);
		
		imgFicha.setImageBitmap(img);
		txvPasos.setText(pasos[position]);
		
		// reset() rewinds the shared animation so each newly bound cell plays it from the start.
		if(animTransp != null ){
			animTransp.reset();
			v.startAnimation(animTransp);
		}
		
		return v;
	}

	public int getCantFichasPosicionadas() {
		return cantFichasPosicionadas;
	}

	public void setCantFichasPosicionadas(int cantFichasPosicionadas) {
		this.cantFichasPosicionadas = cantFichasPosicionadas;
	}
}
