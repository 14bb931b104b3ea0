// Stand-in for kotlinx.serialization.json.internal.DescriptorSchemaCache.Key (internal): a key of per-descriptor cached data.
package jsonkeys

/** Names one kind of data cached per serial descriptor; keys compare by identity. */
class DescriptorKey
