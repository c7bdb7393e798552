package com.caldalia.soft.puzzle.free.store.file;

import com.caldalia.soft.puzzle.free.conceptmodel.DefinicionCabeceraPaqueteDefecto;
import com.caldalia.soft.puzzle.free.conceptmodel.DefinicionFichaDefecto;
import com.caldalia.soft.puzzle.free.conceptmodel.DefinicionPuzzleDefecto;
import com.caldalia.soft.puzzle.free.conceptmodel.DefinicionReferenciaPuzzleDefecto;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionCabeceraPaquete;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionFicha;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionPuzzle;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionReferenciaPuzzle;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiene la responsabilidad de cargar el paquete de puzzles desde el archivo
 * de datos.
 * 
 */
public class PuzzleProvider {

	/**
	 * Both fields are static. The header is parsed once per process, and later instances reuse it
	 * without reading their own stream.
	 */
	private static IDefinicionCabeceraPaquete cabecera;

	/**
	 * Byte length of the header: the version byte, 16 bytes per reference and the 8-byte
	 * terminator. With 3 references it is 1 + 48 + 8 = 57.
	 */
	private static int despFinCabecera;

	private DataInputStream dis;

	/**
	 * Inicializa el cargador con una instancia de la clase InputStream, la cual permitira
	 * leer el archivo de datos que almacena el paquete de puzzles.
	 * 
	 * @param is Permite la lectura del archivo de datos.
	 */
	public PuzzleProvider(InputStream is) {
		dis = new DataInputStream(new BufferedInputStream(is));
	}

	public IDefinicionCabeceraPaquete getCabeceraPaquete() throws IOException {
		if (cabecera == null) {
			despFinCabecera = 1;
			int version = dis.readByte();
			List<IDefinicionReferenciaPuzzle> referencias = cargarReferencias();
			cabecera = new DefinicionCabeceraPaqueteDefecto(version, referencias);
		}
		return cabecera;
	}

	/**
	 * Obtiene un puzzle.
	 * 
	 * @param refPuzzle Una referencia al puzzle a obtener.
	 * @return El puzzle asociado a la referencia.
	 * @throws IOException
	 */
	public IDefinicionPuzzle getPuzzle(IDefinicionReferenciaPuzzle refPuzzle) throws IOException {

		IDefinicionPuzzle puzzle;

		try {

			// A reference's offset counts from the end of the header, so the header length is
			// added. The bytes before the puzzle are read whole, since a skip may stop short. The
			// stream is closed in finally, so each provider yields one puzzle.
			dis.readFully(new byte[refPuzzle.getCantBytesDesplazamiento() + despFinCabecera]);

			puzzle = cargarPuzzle();

		} finally {
			dis.close();
		}

		return puzzle;
	}

	private List<IDefinicionReferenciaPuzzle> cargarReferencias() throws IOException {

		List<IDefinicionReferenciaPuzzle> referencias = new ArrayList<IDefinicionReferenciaPuzzle>();
		long infoPuzzleRef;

		// Carga cada una de las referencias a puzzles que se encuentran en la cabecera
		while (((infoPuzzleRef = dis.readLong()) & 0xFF) != 0x3F) {

			// Packed layout, high to low: id 16 bits, image id 16, level 8, figure count 8, angle
			// 16.
			int idPuzzle  	   = (int)(infoPuzzleRef >> 48);
			int idImgPuzzle    = (int)(infoPuzzleRef >> 32) & 0x00FFFF;
			int nivel          = (int)(infoPuzzleRef >> 24) & 0xFF;
			int cantFigs	   = (int)(infoPuzzleRef >> 16) & 0xFF;
			// The angle is stored unsigned and negated on read: a stored 90 becomes -90.
			int anguloGiroImg  = - (int)(infoPuzzleRef & 0xFFFF);
			// Second long of each 16-byte entry: the puzzle's offset past the header.
			int cantBytesDesp  = (int)dis.readLong();

			referencias.add(new DefinicionReferenciaPuzzleDefecto(idPuzzle, idImgPuzzle, anguloGiroImg, nivel, cantFigs, cantBytesDesp));

			despFinCabecera += 16;
		}

		despFinCabecera += 8;

		return referencias;
	}

	private IDefinicionPuzzle cargarPuzzle() throws IOException {

		// Layout: id and level as shorts, then fichas. Each ficha ends with byte 0x7D, so its data
		// may not contain 0x7D. A ficha starting with 0x2F ends the list, and a puzzle with 0x2F
		// right after the shorts has no fichas. EOF throws EOFException.
		int idPuzzle = dis.readShort();
		int nivelDif = dis.readShort();
		List<IDefinicionFicha> fichas = new ArrayList<IDefinicionFicha>();

		byte dato;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while ((dato = dis.readByte()) != 0x2F) {

			baos.reset();
			while (dato != 0x7D) {
				baos.write(dato);
				dato = dis.readByte();
			}
			baos.flush();
			
			IDefinicionFicha ficha = cargarDefinicionFicha(baos.toByteArray());
			fichas.add(ficha);
		}

		return new DefinicionPuzzleDefecto(idPuzzle, nivelDif, fichas);
	}

	/**
	 * Ficha layout: image id byte, three colour ints, initial transformations ended by int 0x5D,
	 * jumps ended by byte 0x7C, two position bytes, final transformations ended by int 0x5D.
	 * Neither terminator can appear as a value in its list.
	 */
	private IDefinicionFicha cargarDefinicionFicha(byte[] dataFicha) throws IOException {

		BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(dataFicha));
		// This local stream shadows the field; closing it only closes the in-memory copy.
		DataInputStream dis = new DataInputStream(bis);

		int idImagen = dis.readByte();
		int [] colores = { dis.readInt(), dis.readInt(), dis.readInt() };
		List<Integer> transfIniciales = new ArrayList<Integer>();

		int transf;
		while ((transf = dis.readInt()) != 0x5D) {
			transfIniciales.add(Integer.valueOf(transf));
		}
		
		int[] arrTransfIni = new int[transfIniciales.size()];
		for (int i = 0; i < arrTransfIni.length; i++) {
			arrTransfIni[i] = transfIniciales.get(i).intValue();
		}
		
		byte salto;
		List<Byte> saltos = new ArrayList<Byte>();
		while ((salto = dis.readByte()) != 0x7C) {
			saltos.add(Byte.valueOf(salto));
		}
		
		int [] arrSaltos = new int[saltos.size()];
		for (int i = 0; i < arrSaltos.length; i++) {
			arrSaltos[i] = saltos.get(i).byteValue();
		}
		
		int [] posFinal = { dis.readByte(), dis.readByte() };
		
		List<Integer> transfFinales = new ArrayList<Integer>();
		while ((transf = dis.readInt()) != 0x5D) {
			transfFinales.add(Integer.valueOf(transf));
		}
		
		int[] arrTransfFin = new int[transfFinales.size()];
		for (int i = 0; i < arrTransfFin.length; i++) {
			arrTransfFin[i] = transfFinales.get(i).intValue();
		}
		
		dis.close();
		
		return new DefinicionFichaDefecto(idImagen, colores, 
		    arrTransfIni, arrTransfFin, arrSaltos, posFinal);
	}

	/**
	 * Errors while closing are printed, not thrown.
	 */
	public void finalizar() {
		try {
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
