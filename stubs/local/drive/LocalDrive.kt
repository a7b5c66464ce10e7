// Local replacement for the Google Drive v3 server, which is not reachable here (no Google code).
// It keeps the files in memory and answers the REST calls that the real Drive client makes for
// DriveServiceHelper: files.list with a q query (name contains, mimeType =, trashed =, and, or,
// brackets), orderBy modifiedTime and fields; files.create of a folder or an empty file;
// files.update with a resumable media upload; files.get of the metadata or, with alt=media, of the
// content (Range requests); files.delete. A request without a bearer token is refused, as Drive does.
// start() serves it on this machine and sets the system property drive.rootUrl, which points the
// app's Drive client at it (DriveServiceHelper.rootUrl).
package local.drive

import com.google.api.client.util.DateTime
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.GZIPInputStream

object LocalDrive {
    const val ROOT_URL_PROPERTY = "drive.rootUrl"

    class DriveFile(val id: String, var name: String?, var mimeType: String?, val parents: List<String>) {
        val createdTime = System.currentTimeMillis()
        var modifiedTime = createdTime
        var content = ByteArray(0)

        fun json(fields: Set<String>): Map<String, Any?> = linkedMapOf(
            "kind" to "drive#file", "id" to id, "name" to name, "mimeType" to mimeType, "parents" to parents,
            "createdTime" to DateTime(createdTime).toStringRfc3339(),
            "modifiedTime" to DateTime(modifiedTime).toStringRfc3339(),
            "size" to content.size.toString(), "trashed" to false
        ).filterKeys { it in fields }
    }

    /** The stored files, oldest first. */
    val files = LinkedHashMap<String, DriveFile>()
    private val uploads = HashMap<String, ByteArrayOutputStream>()
    private var server: HttpServer? = null

    /** Serves the store on a free port of this machine and points the app's Drive client at it. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${running.address.port}/".also { System.setProperty(ROOT_URL_PROPERTY, it) }
    }

    @Synchronized
    private fun answer(ex: HttpExchange) {
        val method = ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod
        val path = ex.requestURI.path
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = (if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(ex.requestBody)
            else ex.requestBody).readBytes()
        val file = files[path.substringAfter("/files/", "")]
        val fields = query["fields"]?.let { f -> f.substringAfter("files(", f).removeSuffix(")").split(",").map { it.trim() }.toSet() }
            ?: setOf("kind", "id", "name", "mimeType")
        try {
            when {
                // Any token after "Bearer " passes; Drive also refuses tokens it did not issue or
                // that have expired.
                ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true -> error(ex, 401, "Login Required")
                path == "/drive/v3/files" && method == "GET" -> {
                    // Only name, mimeType and trashed parse, so a Drive term such as "'<id>' in
                    // parents" fails as an invalid field and gets 400 here.
                    val matches = parse(query["q"] ?: "trashed = false")
                    var list = files.values.filter(matches)
                    // Only modifiedTime sorts, yet any orderBy ending in " desc" reverses the
                    // list; pageSize and pageToken are ignored and no nextPageToken is sent,
                    // unlike Drive, which pages its lists.
                    if (query["orderBy"]?.startsWith("modifiedTime") == true) list = list.sortedBy { it.modifiedTime }
                    if (query["orderBy"]?.endsWith(" desc") == true) list = list.reversed()
                    reply(ex, 200, mapOf("kind" to "drive#fileList", "files" to list.map { it.json(fields) }))
                }
                path == "/drive/v3/files" && method == "POST" -> {
                    val meta = metadata(body)
                    val created = DriveFile(UUID.randomUUID().toString().replace("-", ""), meta["name"] as String?,
                        meta["mimeType"] as String?, (meta["parents"] as List<*>?).orEmpty().map { it.toString() })
                    files[created.id] = created
                    reply(ex, 200, created.json(fields))
                }
                // A create with content (POST to /upload/drive/v3/files), which Drive serves, has
                // no file id in its path and so gets this 404 here.
                file == null -> error(ex, 404, "File not found: ${path.substringAfter("/files/")}")
                method == "DELETE" -> { files.remove(file.id); reply(ex, 204, null) }
                path.startsWith("/upload/") && query["upload_id"] == null -> {
                    (metadata(body)["name"] as String?)?.let { file.name = it }
                    val uploadId = UUID.randomUUID().toString()
                    uploads[uploadId] = ByteArrayOutputStream()
                    ex.responseHeaders.add("Location", "http://${ex.requestHeaders.getFirst("Host")}$path?uploadType=resumable&upload_id=$uploadId")
                    reply(ex, 200, file.json(fields))
                }
                path.startsWith("/upload/") -> upload(ex, file, uploads[query["upload_id"]] ?: return error(ex, 404, "No such upload"), body, fields)
                method == "GET" && query["alt"] == "media" -> download(ex, file)
                // A metadata-only PATCH, which Drive's files.update serves, falls through to the
                // 405 below.
                method == "GET" -> reply(ex, 200, file.json(fields))
                else -> error(ex, 405, "$method is not served")
            }
        } catch (e: RuntimeException) {
            error(ex, 400, e.message ?: e.toString())
        }
    }

    /** One chunk of a resumable upload ("Content-Range: bytes first-last/total"); the last one completes it. */
    private fun upload(ex: HttpExchange, file: DriveFile, received: ByteArrayOutputStream, chunk: ByteArray, fields: Set<String>) {
        val range = Regex("bytes (\\d+)-(\\d+)/(\\d+)").find(ex.requestHeaders.getFirst("Content-Range") ?: "")?.groupValues
        if (range != null && range[1].toLong() != received.size().toLong()) return error(ex, 400, "Chunk out of order")
        received.write(chunk)
        if (range != null && received.size() < range[3].toLong()) {
            ex.responseHeaders.add("Range", "bytes=0-${received.size() - 1}")
            return reply(ex, 308, null)
        }
        file.content = received.toByteArray()
        file.modifiedTime = System.currentTimeMillis()
        uploads.values.remove(received)
        reply(ex, 200, file.json(fields))
    }

    private fun download(ex: HttpExchange, file: DriveFile) {
        val range = Regex("bytes=(\\d+)-(\\d*)").find(ex.requestHeaders.getFirst("Range") ?: "")?.groupValues
        // A suffix range such as "bytes=-500" gets the whole body with 200, and a first byte past
        // the end throws into the 400 of answer, where HTTP gives 416.
        if (range == null || file.content.isEmpty()) return send(ex, 200, file.content, "application/octet-stream")
        val first = range[1].toInt()
        val last = minOf(range[2].toIntOrNull() ?: Int.MAX_VALUE, file.content.size - 1)
        ex.responseHeaders.add("Content-Range", "bytes $first-$last/${file.content.size}")
        send(ex, 206, file.content.copyOfRange(first, last + 1), "application/octet-stream")
    }

    private fun metadata(body: ByteArray): Map<*, *> =
        if (body.isEmpty()) emptyMap<Any, Any>() else Gson().fromJson(String(body), Map::class.java)

    /** The q of files.list as a test on a file: terms "field op 'value'" joined by and, or, not and brackets. */
    private fun parse(q: String): (DriveFile) -> Boolean {
        val tokens = ArrayDeque(Regex("""\(|\)|'(?:\\.|[^'\\])*'|[^\s()]+""").findAll(q).map { it.value }.toList())
        fun next() = tokens.removeFirstOrNull() ?: throw IllegalArgumentException("Invalid query: $q")
        fun expression(): (DriveFile) -> Boolean {
            fun term(): (DriveFile) -> Boolean = when (val token = next()) {
                "(" -> expression().also { if (next() != ")") throw IllegalArgumentException("Invalid query: $q") }
                "not" -> term().let { negated -> { f -> !negated(f) } }
                else -> {
                    val field: (DriveFile) -> String? = when (token) {
                        "name" -> { f -> f.name }
                        "mimeType" -> { f -> f.mimeType }
                        "trashed" -> { _ -> "false" }
                        else -> throw IllegalArgumentException("Invalid field: $token")
                    }
                    val op = next()
                    val value = next().removeSurrounding("'").replace("\\'", "'")
                    when (op) {
                        "=" -> { f -> field(f) == value }
                        "!=" -> { f -> field(f) != value }
                        "contains" -> { f -> field(f)?.contains(value) == true }
                        else -> throw IllegalArgumentException("Invalid operator: $op")
                    }
                }
            }
            fun conjunction(): (DriveFile) -> Boolean {
                var test = term()
                while (tokens.firstOrNull() == "and") { next(); val left = test; val right = term(); test = { left(it) && right(it) } }
                return test
            }
            var test = conjunction()
            while (tokens.firstOrNull() == "or") { next(); val left = test; val right = conjunction(); test = { left(it) || right(it) } }
            return test
        }
        return expression().also { if (tokens.isNotEmpty()) throw IllegalArgumentException("Invalid query: $q") }
    }

    private fun reply(ex: HttpExchange, code: Int, json: Any?) =
        send(ex, code, json?.let { Gson().toJson(it).toByteArray() } ?: ByteArray(0), "application/json; charset=UTF-8")

    private fun error(ex: HttpExchange, code: Int, message: String) =
        reply(ex, code, mapOf("error" to mapOf("code" to code, "message" to message)))

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
