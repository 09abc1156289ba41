// Stand-in for ZBar's Java binding, which no registry serves: ZXing decodes the enabled types.
package net.sourceforge.zbar;

import static com.google.zxing.BarcodeFormat.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;

import java.util.*;

public class ImageScanner {
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(
            EAN_8, UPC_E, UPC_A, EAN_13, ITF, RSS_14, RSS_EXPANDED, CODABAR, CODE_39, PDF_417, QR_CODE, CODE_93, CODE_128);
    private static final int[] TYPES = {8, 9, 12, 13, 25, 34, 35, 38, 39, 57, Symbol.QRCODE, 93, 128};

    private final Set<BarcodeFormat> enabled = EnumSet.copyOf(FORMATS);
    private final SymbolSet results = new SymbolSet();

    /**
     * Only the ENABLE setting of listed types has any effect in this stub, while ZBar's scanner
     * applies every config it is given.
     */
    public void setConfig(int symbol, int config, int value) {
        for(int i = 0; i < TYPES.length; i++) {
            if(config == Config.ENABLE && (symbol == Symbol.NONE || symbol == TYPES[i])) {
                if(value != 0) {
                    enabled.add(FORMATS.get(i));
                } else {
                    enabled.remove(FORMATS.get(i));
                }
            }
        }
    }

    /**
     * Reports at most one symbol here, while ZBar's scanImage counts every symbol it finds in the
     * image.
     */
    public int scanImage(Image image) {
        results.clear();
        try {
            // ZXing reads all formats when given none
            if(!enabled.isEmpty()) {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        image.data, image.width, image.height, 0, 0, image.width, image.height, false))),
                        Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, enabled));
                results.add(new Symbol(TYPES[FORMATS.indexOf(result.getBarcodeFormat())], result.getText()));
            }
        } catch (NotFoundException e) {
            // none found
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
