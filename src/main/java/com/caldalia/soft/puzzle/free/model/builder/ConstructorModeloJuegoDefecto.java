package com.caldalia.soft.puzzle.free.model.builder;

import android.content.Context;
import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionFicha;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionPuzzle;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.DefectoTableroModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the board, the piece sequence and the jump lists from one definition. Until construir
 * runs, getTablero returns null and both lists are empty.
 */
public class ConstructorModeloJuegoDefecto implements IConstructorModeloJuego {
	/** Definicion del puzzle a construir. */
	private IDefinicionPuzzle puzzle;
	/** Contexto de la aplicacion. */
	private Context ctx;	

	/** Tablero con las fichas ya ubicadas en su respectiva posicion. */
	private TableroModel modeloTablero;
	/** Secuencia de fichas en el orden que seran entregadas mas adelante. */
	private List<FichaModel> secuenciaFichas = new LinkedList<FichaModel>();
	/** Lista que representa la secuencia de saltos que debe dar cada ficha para llegar a su
	 * posicion final.
	 */
	private List<List<Integer>> secuenciaSaltos = new LinkedList<List<Integer>>();
	
	/**
	 * Constructor principal.
	 * @param puzzle Definicion del puzzle.
	 * @param ctx contexto de la aplicacion.
	 */
	public ConstructorModeloJuegoDefecto(IDefinicionPuzzle puzzle, Context ctx){
		super();
		this.puzzle = puzzle;
		this.ctx = ctx;
	}
	
	public TableroModel getTablero(){
		return modeloTablero;
	}
	
	public List<FichaModel> getSecuenciaFichas(){
		return secuenciaFichas;
	}
	
	public List<List<Integer>> getSecuenciaPasos(){
		return secuenciaSaltos;
	}
	
	/**
	 * Metodo principal que crea el modelo (incluyendo fichas).
	 * Para construir el modelo consideramos que el tipo de
	 * tablero es por defecto "DefectoTableroModel".
	 * */
	public void construir() throws IOException{
		//tablero de 8 filas por 11 columnas
		int cols = Constante.CANT_COLUMNAS, fils = Constante.CANT_FILAS;
		// Every cell is filled before any reference piece is placed, so the lookups by posFinal
		// always find a cell. posFinal must lie within 8 rows by 11 columns.
		CasillaModel[][] matrizTablero = new CasillaModel[fils][cols];
		for(int fila = 0; fila < fils; fila++)
			for(int col = 0; col < cols; col++)
				matrizTablero[fila][col] = new CasillaModel();

		// Game pieces are numbered from 1 in definition order, so three definitions get ids 1, 2
		// and 3. Reference pieces always use -1.
		int idFichaInicial = 1;
		List<IDefinicionFicha> defFichas = puzzle.getDefinicionesFichas();
		for(IDefinicionFicha def: defFichas){
			int siguienteIdFicha = idFichaInicial + 1;
			
			FichaModel fichaInicial = 
					construirFichaInicial(idFichaInicial, def);
			FichaModel fichaRef = 
					construirFichaRef(def);
						
			//adicionamos esta ficha de referencia a la casilla de su
			//posicion final
			matrizTablero[def.getPosFinal()[0]][def.getPosFinal()[1]].
						adicionarFichaReferencia(fichaRef);
			//guardamos la ficha inicial y la secuencia de saltos que requiere ejecutar para
			//ubicarse en su posicion final
			secuenciaFichas.add(fichaInicial);
			// This is added in the same iteration as the piece, which keeps index i of both lists
			// on the same piece, as PuzzleModel expects.
			secuenciaSaltos.add(construirSecuenciaSaltos(def.getSaltos()));
			
			idFichaInicial = siguienteIdFicha;
		}
		this.modeloTablero = new DefectoTableroModel(matrizTablero);
	}
	
	/**
	 * Crea la ficha que estara en el juego y luego sera ubicada en su posicion.
	 * @param id id de la ficha.
	 * @param defFicha Definicion de la ficha.
	 * @return ficha inicial modelo construida.
	 * @throws IOException error al cargar imagen origen.
	 */
	private FichaModel construirFichaInicial(int id, IDefinicionFicha defFicha) throws IOException{
		// The base image is loaded here and loaded again in construirFichaRef, once per piece in
		// each method.
		Bitmap imgBase = 
				ContextoAplicacion.getInstancia().cargarImagen(defFicha.getIdImagen(), true, ctx); //TODO validar
		//construimos la imagen de la ficha inicial
		Bitmap imgInicial = construirImagen(imgBase, defFicha.getTransformacionesIniciales());
		//creamos la ficha inicial, esta ficha es la que se mostrara inicialmente y luego
		//se procedera a girar o trasladar para que termine en su posicion final.
		FichaModel ficha = new FichaModel(id, imgInicial);
		// The three entries of getColorNormActResalt are passed in order, so that array needs at
		// least 3 elements.
		ficha.inicializar(true, false, 
				defFicha.getColorNormActResalt()[0],
				defFicha.getColorNormActResalt()[1],
				defFicha.getColorNormActResalt()[2]);
		int[] pos = defFicha.getPosFinal();
		ficha.setPosFinal(new Posicion(pos[0], pos[1]));
		
		return ficha;
	}
	
	/**
	 * Construye aquella ficha que se coloca en la ubicacion final (o 
	 * casilla final) que se le indique. Esta ficha no es la ficha que
	 * se usara, sino una muestra (o referencia) de la imagen final.
	 * @param defFicha Instancia que almacena la definicion de la ficha.
	 * @return Ficha construida.
	 * @throws IOException Error al leer imagen definida en idImagen.
	 */
	private FichaModel construirFichaRef(IDefinicionFicha defFicha) throws IOException{
		Bitmap imgBase = 
				ContextoAplicacion.getInstancia().cargarImagen(defFicha.getIdImagen(), true, ctx); //TODO validar
		//creamos la imagen final. esta es la imagen de referencia que ira en la casilla
		//para mostrar cual era la imagen base o para lo que se requiera.
		Bitmap imgFinal = construirImagen(imgBase, defFicha.getTransformacionesFinales());

		//se inicializa como ficha de referencia, con id -1
		FichaModel ficha = new FichaModel(-1,imgFinal);
		ficha.inicializar(false, true, 
				Constante.COLOR_FICHA_REF, 
				Constante.COLOR_FICHA_REF,
				Constante.COLOR_FICHA_REF);
		return ficha;
	}
	
	/**
	 * Construir la imagen de la ficha, aplicando una o mas transformaciones
	 * diferentes. 
	 * @param img imagen base.
	 * @param transfImagen arreglo donde cada elemento guarda en los 16 bits altos
	 * el tipo de transformacion y en los 16 bits bajos su argumento.
	 * @throws IOException 
	 */
	private Bitmap construirImagen(Bitmap img, int[] transfImagen) throws IOException{
		for(int i = 0; i < transfImagen.length; i++){
			int componente = transfImagen[i];
			// Example: 0x0002005A gives transf 2 and arg 90, which turns into a girarImagen call
			// with -90. arg ranges from 0 to 65535. Codes other than 2 and 4 leave the image
			// unchanged.
			int transf = componente >> 16; 
			int arg = componente & 0xFFFF;
	
			switch(transf){
				case Constante.TRANSF_GIRO:
					img = girarImagen(img, (-arg)); //toca negativar el angulo de giro
				break;
				case Constante.TRANSF_ROTACION:
					img = rotarImagen(img, (arg != 0)); //si argumento es distinto de cero, entonces es true else false
				break;
			}
		}		
		return img;
	}
	
	/**
	 * Convierte el arreglo de saltos recibido en un lista de saltos.
	 * @param saltos int[]
	 * @return List<Integer>
	 */
	private List<Integer> construirSecuenciaSaltos(int[] saltos){
		// Preallocated to the array length; the order of jumps is kept.
		List<Integer> listaSaltos = new ArrayList<Integer>(saltos.length);
		for(int i = 0; i < saltos.length; i++)
			listaSaltos.add(saltos[i]);
		return listaSaltos;
	}
	
	/**
	 * Gira la imagen segun el angulo recibido.
	 * @param imgOriginal imagen original.
	 * @param angulo en grados.
	 */
	private Bitmap girarImagen(Bitmap imgOriginal, float angulo){
		TransfImagen transf = TransfImagen.getTransfImagen(2);
		return transf.transformar(imgOriginal, angulo);
	}
	
	/**
	 * Rota la imagen de manera vertical u horizontal
	 * @param imgOriginal original.
	 * @param rotarHorizontalmente
	 */
	private Bitmap rotarImagen(Bitmap imgOriginal, boolean rotarHorizontalmente){
		TransfImagen transf = TransfImagen.getTransfImagen(4);
		return transf.transformar(imgOriginal, rotarHorizontalmente);
	}
}
