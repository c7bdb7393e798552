/*
 * Renders the puzzle board as a grid of CasillaView cells that the inner adapter builds from a
 * TableroModel, and paints a textured, bordered play area under them. setTableroModel installs the
 * adapter. The label arrays, color modifiers and controller are read whenever getView builds a
 * cell, so they must be set before cells are built. Outer-ring cells show row or column labels and
 * send clicks to the controller. Interior cells report piece views added or removed back to this
 * view, which passes those events and all touches on to the ControladorPuzzle. getBordePara sorts
 * each position into interior, edge or corner, and the lookups and the adapter both rely on it.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.ControladorPuzzle;
import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorColor;

public class TableroView extends GridView implements IEventoListener {
	
	/**
	 * Shared with the inner adapter; its column count converts between row/column positions and
	 * flat child indexes.
	 */
	private TableroModel tableroModel;
	private Drawable fondoCasillaDefecto;
	private Drawable fondoCasillaResaltada;
	/**
	 * Handed to every cell the adapter builds, so changing them affects only cells built
	 * afterwards.
	 */
	private ModificadorColor modifColorFichaRef;
	private ModificadorColor modifColorFichaActiva;
	/**
	 * Indexed directly by position: edge cells on the top and bottom rows show
	 * nombreColumnas[columna], and those on the side columns show nombreFilas[fila].
	 */
	private String[] nombreFilas;
	private String[] nombreColumnas;

	/**
	 * Scaled to fill the play area in onDraw, together with the border color below.
	 */
	private Bitmap texturaFondoAreaJuego;
	private int colorBordeAreaJuego;
	private ControladorPuzzle controlador;
	
	public TableroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle	);
		
	}

	public TableroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	public TableroView(TableroModel modelo, Context context) {
		super(context);
		
		
	}
	
	public int getColorBordeAreaJuego() {
		return colorBordeAreaJuego;
	}

	public void setColorBordeAreaJuego(int colorBordeAreaJuego) {
		this.colorBordeAreaJuego = colorBordeAreaJuego;
	}

	public Bitmap getTexturaFondoAreaJuego() {
		return texturaFondoAreaJuego;
	}

	public void setTexturaFondoAreaJuego(Bitmap texturaFondoAreaJuego) {
		this.texturaFondoAreaJuego = texturaFondoAreaJuego;
	}

	/**
	 * A new adapter makes the grid rebuild every cell from the new board; the adapter reads
	 * tableroModel through the outer instance.
	 */
	public void setTableroModel(TableroModel tablero) {
		this.tableroModel = tablero;
		TableroAdapter adapter = new TableroAdapter();
        this.setAdapter(adapter);
	}
	

	public void setEstrategiaModifColorFichaRef(int tipoModificador) {
		this.modifColorFichaRef = ImagenUtil.crearModificadorImagen(tipoModificador);
	}
	
	public void setEstrategiaModifColorFichaActiva(int tipoModificador) {
		this.modifColorFichaActiva = ImagenUtil.crearModificadorImagen(tipoModificador);
	}
	
	/**
	 * Converts the position to a flat index with the board's column count and casts the child; the
	 * adapter always builds CasillaView children.
	 */
	public CasillaView getCasillaEn(Posicion pos) {
		return (CasillaView)getChildAt(pos.convertir1D(tableroModel.getCantidadColumnas()));
	}

	/**
	 * Returns the cell only when getBordePara places it on the outer ring, otherwise null;
	 * getCasillaInteriorEn is the complement.
	 */
	public CasillaView getCasillaBordeEn(Posicion pos) {
		return getBordePara(pos) != -1 ? getCasillaEn(pos) : null;
	}
	
	public CasillaView getCasillaInteriorEn(Posicion pos) {
		return getBordePara(pos) == -1 ? getCasillaEn(pos) : null;
	}

	// -1 interior, 1 fila superior, 2 columna derecha, 3 fila inferior, 4 columna izquierda, 5 esquina
	private int getBordePara(Posicion pos) {
		// Rows are checked first, so corners are detected only on the top and bottom rows. With 8
		// rows and 11 columns, (0,10) gives 5, (3,10) gives 2, (7,4) gives 3, (3,0) gives 4 and
		// (3,4) stays -1.
		int posDevuelta = -1;
		if (pos.getFila() == 0) {
			posDevuelta = pos.getColumna() == 0 || pos.getColumna() == tableroModel.getCantidadColumnas()-1
									? 5 : 1;
		} else if (pos.getFila() == tableroModel.getCantidadFilas()-1) {
			posDevuelta = pos.getColumna() == 0 || pos.getColumna() == tableroModel.getCantidadColumnas()-1
			? 5 : 3;
		} else if (pos.getColumna() == tableroModel.getCantidadColumnas()-1) {
			posDevuelta = 2;
		} else if (pos.getColumna() == 0) {
			posDevuelta = 4;
		} 
		
		return posDevuelta;
	}
	
	public Drawable getFondoCasillaDefecto() {
		return fondoCasillaDefecto;
	}

	public void setFondoDefecto(Drawable fondoCasillaDefecto) {
		this.fondoCasillaDefecto = fondoCasillaDefecto;
	}

	public Drawable getFondoCasillaResaltada() {
		return fondoCasillaResaltada;
	}

	public void setFondoCasillaResaltada(Drawable fondoCasillaResaltada) {
		this.fondoCasillaResaltada = fondoCasillaResaltada;
	}

	public void setNombreFilas(String[] filas) {
		nombreFilas = filas;
	}
	
	public void setNombreColumnas(String[] columnas) {
		nombreColumnas = columnas;
	}

	public void setControlador(ControladorPuzzle controlador) {
		this.controlador = controlador;
	}

	/**
	 * Compares piece ids rather than view references, so a view recreated for the same model is
	 * still found; returns null when no cell holds a view with that id.
	 */
	public FichaView getFichaViewPara(FichaModel modeloFicha) {
		int cantCasillas = getCount();
		
		for (int i=0; i < cantCasillas; i++) {
			CasillaView casilla = (CasillaView)getChildAt(i);
			
			int cantFichas = casilla.getChildCount();
			for (int j=0; j < cantFichas; j++) {
				View v = casilla.getChildAt(j);
				if (v instanceof FichaView && 
				     ((FichaView)v).getModelo().getId() == modeloFicha.getId()) {
						return (FichaView)v;
				}
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			View child = getChildAt(0);
			if (child != null) { // el tablero aun no esta listo.
				// The play area is measured in cell widths, 9 wide by 6 tall, and is shifted one
				// cell right and down. With 40-pixel cells it spans 360x240 pixels starting at
				// (40,40).
				int wChild = child.getWidth();
				int widthArea = wChild*9;
				int heightArea = wChild*6;
				
				
				// Drawn in onDraw, so it lies beneath the child cells, which the view group draws
				// afterwards; save and restore keep the translation from shifting anything drawn
				// later.
				int restore = canvas.save();
				canvas.translate(wChild, wChild);
				dibujarTexturaZonaDeJuego(canvas, widthArea, heightArea);
				dibujarBordeZonaDeJuego(canvas, widthArea, heightArea);
				canvas.restoreToCount(restore);
				
				super.onDraw(canvas);
				
				// The border is drawn a second time after the superclass's own drawing, so nothing
				// that super.onDraw paints covers it.
				restore = canvas.save();
				canvas.translate(wChild, wChild);
				dibujarBordeZonaDeJuego(canvas, widthArea, heightArea);
				canvas.restoreToCount(restore);
			}
		} catch (Exception e) {}
	}

	private void dibujarTexturaZonaDeJuego(Canvas canvas, int wArea, int hArea) {
		// A null source rectangle scales the whole bitmap into the area.
		canvas.drawBitmap(texturaFondoAreaJuego, null, new Rect(0, 0, wArea, hArea), null);
	}

	private void dibujarBordeZonaDeJuego(Canvas canvas, int wArea, int hArea) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(colorBordeAreaJuego);
		// Stroke width comes from an integer resource on each draw; the corner radius is fixed at
		// 5 pixels.
		p.setStrokeWidth(getResources().getInteger(R.integer.ancho_linea_borde_tablero));
		
		canvas.drawRoundRect(new RectF(0, 0, wArea, hArea), 5, 5, p);		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a controller attached, the controller alone decides whether the touch is consumed,
		// and the grid's own touch handling is bypassed.
		return controlador != null ? controlador.onTouchEvent(event) : super.onTouchEvent(event);
	}
	
	@Override
	public void invoke(Object sender, ObjetoEvento ev) {
		// Relays cell and piece events to the controller; they are dropped while none is set.
		if (controlador != null) controlador.invoke(sender, ev);
	}


	/**
	 * Inflates a new CasillaView on every getView call without reusing vistaConvertida, and
	 * re-registers the board view as listener on the position's models each time.
	 */
	public class TableroAdapter extends BaseAdapter implements IEventoListener {

        public int getCount() {
        	return tableroModel.getCantidadCasillas();
        }

        public Object getItem(int position) {
        	// Turns the flat grid position back into a row and column using the column count.
        	Posicion p = UtilView.convertirPos2D(position, tableroModel.getCantidadColumnas());
            return tableroModel.getCasillaEn(p);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View vistaConvertida, ViewGroup padre) {
        	Posicion p = UtilView.convertirPos2D(position, tableroModel.getCantidadColumnas());
            CasillaView casilla = getCasilla(padre);
        	
        	// Listeners are cleared before they are added, so repeated getView calls for a
        	// position do not stack duplicate registrations.
        	tableroModel.getCasillaEn(p).clearListeners();
        	adicionarListenerFichas(tableroModel.getCasillaEn(p));
        	
            casilla.setModelo(tableroModel.getCasillaEn(p));
            casilla.setPosicion(p);
            
        	TextView fondo = (TextView)casilla.findViewById(R.id.txv_fondo_casilla);
            casilla.setFondo(fondo);
            
            int borde = getBordePara(p);
            
            // Edge cells take the controller as their click listener. Corners get a transparent
            // background and no label.
            if (borde != -1) {
                casilla.setOnClickListener(controlador);

                switch (borde) {
                	// Top and bottom rows share the column-name branch, and right and left columns
                	// share the row-name branch.
                	case 1: // sin break intencional 
                	case 3: 
                		fondo.setText(nombreColumnas[p.getColumna()]); 
                		break;
                	case 2:// sin break intencional
                	case 4: 
                		fondo.setText(nombreFilas[p.getFila()]); 
                		break;
                	case 5: 
                		casilla.setBackgroundResource(android.R.color.transparent);
                		break;
                }
            } else {
	        	// Interior cells report piece views added or removed, which invoke forwards to the
	        	// controller.
	        	casilla.adicionarListener("vistaFichaAdicionada", TableroView.this);
	        	casilla.adicionarListener("vistaFichaEliminada", TableroView.this);
            }
            
            
            return casilla;
        }
        
        private CasillaView getCasilla(ViewGroup padre) {
            Context context = padre.getContext();
            // Inflated without a parent, so the XML root's layout params are not applied and the
            // grid assigns its own.
            CasillaView casilla = (CasillaView)LayoutInflater.from(context)
                    											.inflate(R.layout.view_casilla, null);

            casilla.setModificadorColorFichaRef(modifColorFichaRef);
            casilla.setModificadorColorFichaActiva(modifColorFichaActiva);
            
            return casilla;
        }
        
        private void adicionarListenerFichas(CasillaModel cm) {
			int cantFichas = cm.getCantidadFichas();
			for (int i = 0; i < cantFichas; i++) {
				FichaModel fm = cm.getFichaEn(i);
				fm.clearListeners();
				// Routes each piece's state and parent changes to the board view, which relays
				// them to the controller.
				fm.addListener("modelCambioEstadoFicha", TableroView.this);
				fm.addListener("modelCambioPadre", TableroView.this);
			}
        }
        
        /**
         * Makes the grid call getView again for the positions it shows.
         */
        public void refrescarTablero() {
			notifyDataSetChanged();
        }

        public void invalidarAdapter() {
			notifyDataSetInvalidated();
        }
        
		@Override
		public void invoke(Object sender, ObjetoEvento ev) {
			// Only modelCambioModelo triggers a refresh; other event types are ignored.
			if (ev.getTipo().equals("modelCambioModelo")) {
				Log.d("TableroAdapter.invoke", "MODEL_CAMBIO_MODELO notificado.");
				notifyDataSetChanged();
			}
		}
    }

}
