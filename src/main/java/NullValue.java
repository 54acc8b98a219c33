/**
 * Stands for null: equals only null or itself and prints as the text null.
 */
final class NullValue
{
    NullValue()
    {
    }

    public final boolean equals(Object other)
    {
        return other == null || other == this;
    }

    public final String toString()
    {
        return "null";
    }
}
