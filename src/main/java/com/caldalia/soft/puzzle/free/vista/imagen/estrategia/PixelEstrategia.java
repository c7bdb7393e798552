package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

/**
 * <p>	Permite una forma de manejar diferentes estrategias para obtener un determinado efecto sobre un pixel.  <br>
 * 		Estas clases como estrategias deben implementar el {@link #procesarPixels(int, int)}, que opera a nivel pixeles.<br> 
 * 		La estrategia a usar queda seleccionada por los filtros a traves del {@link SelectorEstrategia} de la clase
 * 		{@link com.caldalia.soft.puzzle.free.vista.imagen.ModificadorPixels}.<br> 
 * 		Ej: <br>
 * <code>
 *  SelectorEstrategia selector = new SelectorEstrategia();<br>
 *  <br>
 *  //para aplicar la transparencia a los pixels no transparentes del Bitmap<br>
 *  selector.adicionar(new FiltroPixelNoTransparente(), PixelEstrategia.crearEstrategia(PixelEstrategia.TRANSPARENCIA));<br>
 *  ModificadorPixels modificador = new ModificadorColor(selector);<br>
 *  <br>
 *  bitmap = modificador.aplicarModificacion(bitmap, colorMezcla);<br>
 * </code>  
 * </p> 
 **/

public abstract class PixelEstrategia {
	/**
	 * These are the codes accepted by crearEstrategia. PROMEDIO is 0x04 + 0x02 = 0x06, yet it maps
	 * to its own strategy rather than combining BALANCE and MEZCLAR.
	 */
	public static final int REEMPLAZAR = 0; 
	
	public static final int BALANCE = 0x02; 
	public static final int MEZCLAR = 0x04; //las componentes RGB son mezcladas con el color de mezcla
	public static final int PROMEDIO = 0x04+0x02; 

	public static final int TRANSPARENCIA = 0x08; //la componente alfa es reemplazada por el valor de mezcla

	/**
	 * Returns a new instance on every call; an unknown code throws IllegalArgumentException.
	 */
	public static PixelEstrategia crearEstrategia(int estrOringVal) {
		PixelEstrategia estrategia;
		
		switch (estrOringVal) {
			case REEMPLAZAR: //REEMPLAZAR
				estrategia = new ReemplazarPixelEstrategia();
				break;
			case BALANCE: //BALANCE
				estrategia = new BalancePixelEstrategia();
				break;
				
			case MEZCLAR: //MEZCLAR
				estrategia = new MezclarPixelEstrategia();
				break;
				
			case PROMEDIO: //PROMEDIO
				estrategia = new PromedioPixelEstrategia();
				break;
				
			case TRANSPARENCIA: //TRANSPARENCIA
				estrategia = new TransparenciaPixelEstrategia();
				break;
				
			default:
				throw new IllegalArgumentException("No se reconoce el tipo de estrategia: "+estrOringVal);
		}
		return estrategia;
	}
	
	public abstract int procesarPixels(int unPixel, int colorMezcla);
	
	/**
	 * Regenera una imagen a partir de un color de mezcla, siempre y cuando, sea diferente al transparente.
	 **/
	public Bitmap mezclar(Bitmap unModo, int colorMezcla) {
		// If the mix color is transparent, no pixel is processed. createBitmap(unModo) may then
		// return the same object when the source is immutable.
		if(!ImagenUtil.esTransparente(colorMezcla)) {
			//por cada pixel: llamar procesarPixels()
			int[] pixels = ImagenUtil.getPixels(unModo);
			
			for(int i = 0;i < pixels.length;i++){
				//los pixels con valor 0 no se procesan
				if(pixels[i] != 0){
					pixels[i] = procesarPixels(pixels[i], colorMezcla);
				}
			}
			// The result is a new immutable bitmap; the input bitmap is not modified.
			return Bitmap.createBitmap(pixels, unModo.getWidth(), unModo.getHeight(), Bitmap.Config.ARGB_8888);
		}
		return Bitmap.createBitmap(unModo);
	}
	
}
