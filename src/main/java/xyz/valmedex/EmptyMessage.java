/*
 * A Transferable with no fields. Writing emits a struct that holds only the stop marker. Reading
 * consumes the struct and skips every field until it reaches the stop. Both JSON methods change
 * nothing.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class EmptyMessage
        implements Transferable
{
    /**
     * The empty struct name passed to writeStructBegin.
     */
    private static final StructDesc EMPTY_NAME = new StructDesc("");

    // Called around every read and write; intentionally empty.
    public void reset()
    {
    }

    public EmptyMessage()
    {
    }

    /**
     * Any two instances are equal because there is no state to compare, so only null is rejected.
     */
    public boolean isEqualTo(EmptyMessage o)
    {
        return o != null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        else if(obj instanceof EmptyMessage)
            return isEqualTo((EmptyMessage) obj);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        // A constant hash matches equals, under which all instances are equal.
        return 0;
    }

    @Override
    public void toJson(JSONObject json)
    {
        reset();
    }

    @Override
    public void write(Protocol out)
            throws ProtocolWriteException
    {
        reset();
        out.writeStructBegin(EMPTY_NAME);
        // The stop is the only field marker written, so a reader sees an empty struct.
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public void fromJson(JSONObject json)
    {
        reset();
    }

    @Override
    public void read(Protocol in)        
            throws ProtocolReadException,
            ProtocolWriteException
    {
        in.readStructBegin();
         do
        {
            FieldInfo field = in.readFieldBegin();
            // A field of type 0 is the stop marker, and it ends the loop.
            if(field.type == 0)
                break;
            switch(field.id)
            {
            default:
                // Every field is skipped by its type, so a stream written by a type that has
                // fields still reads without error.
                ProtocolUtil.skip(in, field.type);
                break;
            }
            in.readFieldEnd();
        } while(true);
        in.readStructEnd();
        reset();
    }
}
