/*
 * A RecordFilter that accepts records whose third field, a char following a leading long and a UTF
 * string, equals the kind given to the constructor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

final class TypeRecordFilter implements RecordFilter {
    private char kind;
    private ByteArrayInputStream stream = null;
    private DataInputStream dataStream = null;

    public TypeRecordFilter(char kind) {
        this.kind = kind;
    }

    /**
     * A record that is too short or malformed throws inside the reads and is treated as no match.
     */
    public final boolean matches(byte[] data) {
        try {
            this.stream = new ByteArrayInputStream(data);
            this.dataStream = new DataInputStream(this.stream);
            // skip the leading long and string to reach the kind character
            this.dataStream.readLong();
            this.dataStream.readUTF();
            char value = this.dataStream.readChar();
            if (value == this.kind) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
