/*
 * Feeds a grid of puzzle figures, each cell showing the figure's image rotated by its stored
 * angle, a mark if its id is among the assembled ids, an id label and a background telling whether
 * it is the selected position. Callers push state through setIdsFigsArmadas and
 * setPosSeleccionada, and both trigger a redraw. actualizarPorcientoCumplidoPorNivel turns
 * per-level completion percentages into a per-level pass table. seCumplePorcientoPara picks the
 * cell's dark or clear foreground, and it returns true for every figure.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionReferenciaPuzzle;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

import java.io.IOException;

public class GridViewFigurasAdapter extends BaseAdapter {

	private IDefinicionReferenciaPuzzle[] refPuzzles;
	private Context ctx;
	private Drawable obscuro;
	private Drawable transp;
	private int posSeleccionada;
	/**
	 * Ids of figures already assembled; while null, no figure counts as assembled.
	 */
	private int[] idsFigsArmadas;
	private int[] porcientoRealFigArmadaPorNivel;
	private boolean[] porcientoCumplidoPorNivel;
	
	public GridViewFigurasAdapter(IDefinicionReferenciaPuzzle[] refPuzzles, Context ctx ) {
		this.refPuzzles = refPuzzles;
		this.ctx = ctx;
		transp = ctx.getResources().getDrawable( android.R.color.transparent );
		obscuro = ctx.getResources().getDrawable( R.drawable.degradado_negro_radial_shape);
	}
	
	/**
	 * The input must have even length, since i + 1 is read for every even i. Example: the pair (2,
	 * 70) sets entry 3 to whether 70 is at least the table's threshold at index 3. Pairs for level
	 * 5 or more are skipped.
	 */
	public void actualizarPorcientoCumplidoPorNivel( int[] ptoFigArmadaPorNivel ){
		porcientoRealFigArmadaPorNivel = ptoFigArmadaPorNivel;
		// El arreglo recibido tiene pares (nivel, porciento). The result is indexed by level, like
		// the percentage table.
		porcientoCumplidoPorNivel = new boolean[ Constante.PORCIENTO_FIGURAS_ARMADAS_POR_NIVEL.length ];
		
		// Entry 1 starts true, but a pair for level 0 overwrites it with its own comparison.
		porcientoCumplidoPorNivel[1] = true;
		for( int i = 0; i < ptoFigArmadaPorNivel.length; i+=2 ) {
			int nivel = ptoFigArmadaPorNivel[i];
			if( nivel < 5)
				porcientoCumplidoPorNivel[nivel + 1] = ptoFigArmadaPorNivel[i + 1] >=
					Constante.PORCIENTO_FIGURAS_ARMADAS_POR_NIVEL[nivel + 1];
		}
	}
	
	public void setIdsFigsArmadas( int[] idsFigurasArmadas ) {
		this.idsFigsArmadas = idsFigurasArmadas;
		this.notifyDataSetChanged();
	}
	
	public boolean seCumplePorcientoPara( int fig ) {
		// Ahora se desbloquean todas las figuras.
		return true;
	}
	
	public void setPosSeleccionada(int pos) {
		this.posSeleccionada = pos;
		this.notifyDataSetChanged();
	}
	
	public int[] getPorcientoRealFigArmadaPorNivel(){
		return porcientoRealFigArmadaPorNivel;
	}
	
	@Override
	public int getCount() {
		return refPuzzles.length;
	}

	@Override
	public IDefinicionReferenciaPuzzle getItem(int position) {
		if( position < 0 || position >= getCount() )
			throw new IndexOutOfBoundsException();
		
		return refPuzzles[position];
	}

	/**
	 * The id is the puzzle id rather than the position, and out-of-range positions throw through
	 * getItem.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getIdPuzzle();
	}

	@Override
	public View getView(int position, View v, ViewGroup parentView) {
		if(v == null) {			
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			// The inflated root is later cast to FrameLayout to set its foreground.
			v = inflater.inflate(R.layout.view_figura, null);
		}
		
		IDefinicionReferenciaPuzzle defRef = getItem( position );
		// Si se cumple el % para trabajar en la figura, se quita el foreground.
		if( seCumplePorcientoPara( position ) )
			((FrameLayout)v).setForeground( transp );
		else
			((FrameLayout)v).setForeground( obscuro );
		
		// Ver si la imagen ya fue armada. Si es asi, se pone la marca.
		boolean esFigArm = esFiguraArmada( getItem(position).getIdPuzzle() );
		// A linear scan over the assembled ids decides whether the mark is shown or removed from
		// the layout.
		v.findViewById( R.id.img_marca_fig_armada ).setVisibility( esFigArm? 
				View.VISIBLE : View.GONE);
		
		// Poner imagen de la figura.
		ImageView imgViewFig = (ImageView)v.findViewById(R.id.item_img_figura);
		Bitmap imgFig = getImagenDeFigura( position );
		imgViewFig.setImageBitmap( imgFig );
		
		if( position == posSeleccionada )
			imgViewFig.setBackgroundResource(R.color.fondo_figura_seleccionada);
		else
			imgViewFig.setBackgroundResource( R.color.fondo_figura_no_seleccionada);
		
		// Identificador de la figura.
		TextView nivel = (TextView)v.findViewById( R.id.txv_nivel_dificultad );
		// Passes the label template, an empty second argument and the puzzle id.
		CharSequence textoId = UtilView.generarTextoIdFigura( ctx.getResources().getString( R.string.texto_id_figura), 
				"", defRef.getIdPuzzle() );
		nivel.setText( textoId );
		
		return v;
	}
	
	/**
	 * Loads the image through the application context, then rotates it by the figure's angle. If
	 * an IOException is thrown, the stack trace is printed and img is returned as it stands, which
	 * is null when the load itself failed.
	 */
	public Bitmap getImagenDeFigura( int pos ) {
		Bitmap img = null;
		try {
			IDefinicionReferenciaPuzzle defRef = getItem( pos );
			img = ContextoAplicacion.getInstancia().cargarImagen( defRef.getIdImagen(),
					false, ctx );
			TransfImagen transf = TransfImagen.getTransfImagen( 2 );
			img = transf.transformar( img, (float) defRef.getAnguloGiroImagen() );
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return img;
	}
	
	public boolean esFiguraArmada( int idFigura ) {
		boolean res = false;
		if( idsFigsArmadas != null ) {
			for( int i = 0; i < idsFigsArmadas.length; i++ ) {
				if( idsFigsArmadas[i] == idFigura ) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}
	
}
