package com.caldalia.soft.puzzle.free.configuracion;

import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelDesplazarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichaEntradaTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelRotarFichaSegunDirMov;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.contexto.CacheBase;
import com.caldalia.soft.puzzle.free.contexto.ICache;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

/**
 * Clase base para la configuracion de los niveles.
 */
public abstract class ConfiguracionNivel
{
    // cache de las transformaciones del modelo
    protected static ICache<String, TransfModelBase> cacheTransf = new CacheBase<String, TransfModelBase>();
    /**
     * This block runs once, when the class is first initialized. The cache therefore holds one
     * shared instance per transformation for the whole program.
     */
    static
    {
        // Keys are plain strings, so any code reading the cache must use exactly these six names.
        cacheTransf.almacenarObjetoEnCache("addFicha",
                new TransfModelAdicionarFicha());
        cacheTransf.almacenarObjetoEnCache("girarEntradaTablero",
                new TransfModelGirarFichaEntradaTablero());
        cacheTransf.almacenarObjetoEnCache("rotarSegunMov",
                new TransfModelRotarFichaSegunDirMov());
        cacheTransf.almacenarObjetoEnCache("moverFicha",
                new TransfModelMoverFicha());
        cacheTransf.almacenarObjetoEnCache("girarAdyacentes",
                new TransfModelGirarFichasAdyacentes());
        cacheTransf.almacenarObjetoEnCache("desplazarAdyacentes",
                new TransfModelDesplazarFichasAdyacentes());
    }

    /** Constructor */
    protected ConfiguracionNivel()
    {
    }

    /**
     * Obtiene una instancia de la configuracion segun el numero de nivel
     * 
     * @param nivel
     * @return Instancia de la configuracion de un nivel.
     */
    public static ConfiguracionNivel getConfiguracionFactory(int nivel)
    {
        // Every call returns a fresh configuration; nothing is reused between calls.
        ConfiguracionNivel configuracion;
        // Each level maps to exactly one subclass. Adding a level needs both a new subclass and a
        // new case here.
        switch (nivel)
        {
        case 1:
            configuracion = new ConfiguracionNivel1();
            break;
        case 2:
            configuracion = new ConfiguracionNivel2();
            break;
        case 3:
            configuracion = new ConfiguracionNivel3();
            break;
        case 4:
            configuracion = new ConfiguracionNivel4();
            break;
        case 5:
            configuracion = new ConfiguracionNivel5();
            break;
        default:
            // Any level outside 1 to 5, including 0 and negatives, is rejected here instead of
            // falling back to a default.
            throw new IllegalArgumentException("El nivel " + nivel
                    + " no es valido. Niveles[1, 2, 3, 4, 5]");
        }
        return configuracion;
    }

    /**
     * Retorna el ejecutor de secuencias de reglas. Este objeto posee las pre
     * reglas y las reglas que se aplican cuando se procesa un intento de
     * movimiento de una Ficha por parte del usuario.
     * 
     * @return Retorna el ejecutor de secuencias de reglas.
     */
    public abstract EjecutorSecuenciaReglas construirEjecutorRegla();

    /**
     * Retorna el ejecutor de secuencias de transformaciones. Este objeto posee
     * las transformaciones que se aplican cuando se procesa un intento de
     * movimiento de una Ficha por parte del usuario.
     * 
     * @return Retorna el ejecutor de secuencias de transformaciones.
     */
    public abstract EjecutorSecuenciaTransf construyeEjecutorTransformacion();

    /**
     * Retorna el ejecutor de secuencias de verificaciones de los estados de las
     * fichas del tablero.
     * 
     * @return Retorna el ejecutor de secuencias de verificaciones.
     */
    public abstract EjecutorSecuenciaVerificacion construyeEjecutorVerificacion();

    /**
     * Retorna el tiempo para resolver el puzzle.
     * 
     * @return Retorna el tiempo para resolver el puzzle.
     */
    public abstract int getTiempoJuego(int cantFichas, EnumModoJuego modo);

}
