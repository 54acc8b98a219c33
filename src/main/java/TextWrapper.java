/*
 * Draws a string within a given width by breaking it at spaces and newlines, using the font
 * already set on the Graphics and moving down one font height per line.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWrapper{
    
    /**
     * Public so other screens can set it on the Graphics before calling drawWrapped.
     */
    public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    private static final int smallFontHeight=smallFont.getHeight();
    private static final int mediumFontHeight=mediumFont.getHeight();
    private static final int largeFontHeight=largeFont.getHeight();

    public static void drawWrapped(String str, Graphics g, int nMinX, int nMinY, int nMaxWidth, int nMaxHeight){
        int nStart = 0, nEnd = 0, nYPos = nMinY;
        int nLineBreak = 0, nSpace = 0;
        int w;

        Font f = g.getFont();
        while (   str!=null && str.length()>0
            && nStart<str.length() ){ 
            // position from which the next space is searched
            int nSearch = nStart;

            // Grows the candidate line one word at a time until a newline, the end of the string
            // or an overflow stops it.
            while (nEnd < str.length()){
                int nOldEnd = nEnd;
                nEnd = str.indexOf( ' ', nSearch );

                if (nEnd == -1)
                    nEnd = str.length();

                nLineBreak = str.substring(nStart, nEnd).indexOf( '\n' );
                nSpace     = str.substring(nStart, nEnd).indexOf( ' ' );

                // A newline inside the candidate ends the line there, so two newlines in a row
                // draw an empty line. A first word too wide for the line is split below first.
                if (nLineBreak != -1){
                    nEnd = nStart + nLineBreak;
                    w = f.substringWidth(str, nStart, nEnd - nStart);
                    if (w <= nMaxWidth || nSpace != -1){
                        if (w > nMaxWidth) nEnd = nOldEnd;
                        break;
                    }
                }
                
                w = f.substringWidth(str, nStart, nEnd - nStart);
                
                // Example with "ab cd ef" where "ab cd" fits but the whole does not: ends 2 and 5
                // fit, the end at 8 overflows and contains a space, so nEnd returns to 5 and "ab
                // cd" is drawn.
                if (w <= nMaxWidth) nSearch = nEnd + 1;
                else{
                    if (nSpace != -1){
                        nEnd = nOldEnd;
                        break;
                    }else{
                        // a single word wider than the line is split by characters
                        int i=1;
                        while (f.substringWidth(str, nStart, i) < nMaxWidth) i++;
                        // i stops at the first count that reaches nMaxWidth, so the piece drawn is
                        // one character shorter and stays narrower than the line.
                        nEnd = nStart + i-1;
                        g.drawSubstring(str, nStart, nEnd - nStart, nMinX, nYPos, Graphics.LEFT|Graphics.TOP);
                        nStart = nEnd;
                        nYPos += f.getHeight();
                        nSearch = nStart;
                    }    
                }
            }

            g.drawSubstring(str, nStart, nEnd - nStart, nMinX, nYPos, Graphics.LEFT|Graphics.TOP);
            // Adding 1 skips the space or newline that ended the line.
            nStart = nEnd + 1;
            nYPos += f.getHeight();
        }
    }
}
