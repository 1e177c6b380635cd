// Stands in for moe.banana:moshi-jsonapi's ArrayDocument (not served): a document whose primary
// data is an array of resources.
package moe.banana.jsonapi2;

public class ArrayDocument<T extends Resource> extends Document<T> {
}
