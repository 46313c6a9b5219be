/*
 * Keeps a static Hashtable mapping each icon path to the ByteEncoder encoding of its PNG bytes,
 * and fills it at class initialisation with ten fixed paths. loadIcon reads the file under the
 * working directory, re-encodes it as PNG and stores the result.
 */
package app.icons.cache;

import app.codec.ByteEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Guarda un cache de las imagenes utilizadas, codificadas a partir de sus
 * bytes PNG.
 */
public class IconCache {

    private static Hashtable cache = new Hashtable();
    
    static{
        loadIcon("html/v4/info.png");
        loadIcon("html/v4/folder.png");
        loadIcon("html/v4/warning_folder.png");
        loadIcon("html/v4/error_folder.png");
        loadIcon("html/v4/bignormal.png");
        loadIcon("html/v4/bigwarning.png");
        loadIcon("html/v4/bigemergency.png");
        loadIcon("html/v4/irmsnormal.png");
        loadIcon("html/v4/irmswarning.png");
        loadIcon("html/v4/irmsemergency.png");

    }

    /**
     * Carga una imagen PNG
     * @param path ruta del icono
     */
    public static void loadIcon(String path){

        // Only the literal text "null" is skipped; a null reference would throw
        // NullPointerException here, outside the try.
        if(path.equals("null"))
            return;

        try {
            File fl = new File(System.getProperty("user.dir"),path);
            BufferedImage image = ImageIO.read(fl);
            // ImageIO returns null when no reader recognises the file, and nothing is cached then.
            if (image == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image,"png", baos);
            byte[] imageInBytes = baos.toByteArray();
            cache.put(path, ByteEncoder.encode(imageInBytes));
            return;
        } catch (Exception ex) {
            // Read failures are logged and not cached, and they do not stop the static block.
            java.util.logging.Logger.getLogger(IconCache.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return;
    }

}
