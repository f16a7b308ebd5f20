/*
 * Stand-in for the app's HTTP API (https://translateapp.appvendor.example and its QA host, not reachable
 * here): every endpoint that the app's Retrofit interfaces call (transear/api/UserAPI, TranslateAPI,
 * FileAPI, BenefitsApi, MembershipApi, iot/mod/innaio/api/InnAIOAPI, FileAPI), answering in the app's
 * envelope {code, data, message} (code 200 = success, 401 = unknown or dropped token) with the field names
 * of the app's beans. State is kept in memory: accounts, sign-in codes, tokens, records, tasks, orders.
 * - Sign-in is a plain stand-in: each send*Code makes a random 6-digit code, printed to stdout and read by
 *   a test through code(id, purpose).
 * - The use deadline (YiNoteConfig, roadshowConf) is the account's creation time, already passed, unless
 *   a test's own call setDeadline() gives another one.
 * - Billing answers unpaid: orders stay unpaid (purchase records list only paid ones) and accounts have no
 *   membership (the level-0 entry) unless a test's own call (markPaid, grantMembership) says otherwise.
 * - Translation and transcription are plain stand-ins computed from their input (translate(), VoiceTracker).
 *   While a test's own setting translationDown is on, translate/text fails (503) and the recognition
 *   stand-in's results carry no translations, as when the translation provider is out of service.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Machine translation stand-in: the text marked with the target language it was asked for. */
fun translate(text: String, target: String) = "[$target] $text"

class ApiStandIn(private val files: ResourceHost) {
    class Fail(val code: Int, message: String) : Exception(message)

    /** What the stand-in saw of a request: headers, query/form parameters and JSON body. */
    class Seen(val headers: Map<String, String>, val params: Map<String, String>, val body: Map<String, Any?>)

    class Account(val id: String, val login: String, val phone: String?, val mail: String?, var password: String) {
        val created = System.currentTimeMillis()
        val inviteCode = id.reversed()
        var deadline = created / 1000 // seconds, as the app reads it
        var lastLogin = 0L
        val memberships = mutableListOf<MutableMap<String, Any?>>()
        val usage = mutableListOf<Map<String, Any?>>()
    }

    class Record(val uid: String, val owner: Account, val body: Map<String, Any?>) {
        var title = body["title"]?.toString() ?: ""
        var audios = body["audios"] as? List<*> ?: emptyList<Any>()
        var mindmap: Map<String, String>? = null
        val createdAt = System.currentTimeMillis()
        var updatedAt = createdAt
    }

    class Task(val owner: Account, val readyAt: Long, val work: () -> Any?) {
        val result by lazy { runCatching(work) }
    }

    private class Plan(val uid: String, val level: Int, val name: String, val zh: String, val unit: String,
                       val months: Int, val price: Int, val minutes: Int)

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    private val accounts = ConcurrentHashMap<String, Account>() // by phone or e-mail
    private val codes = ConcurrentHashMap<String, String>() // "purpose:id" -> code
    private val tokens = ConcurrentHashMap<String, Account>()
    private val records = ConcurrentHashMap<String, Record>()
    private val tasks = ConcurrentHashMap<String, Task>()
    private val orders = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val seen = ConcurrentHashMap<String, Seen>()
    private var nextId = 100001

    private val plans = listOf(
        Plan("silver-month", 5, "Silver", "白银会员", "fix_month", 1, 2900, 600),
        Plan("silver-year", 5, "Silver", "白银会员", "fix_year", 12, 29900, 600),
        Plan("gold-month", 10, "Gold", "黄金会员", "fix_month", 1, 5900, -1),
        Plan("gold-year", 10, "Gold", "黄金会员", "fix_year", 12, 59900, -1),
    )
    private val languages = listOf(
        listOf("en", "en-US", "英语", "English", "English"), listOf("zh", "zh-CN", "中文", "Chinese", "中文"),
        listOf("ja", "ja-JP", "日语", "Japanese", "日本語"), listOf("ko", "ko-KR", "韩语", "Korean", "한국어"),
        listOf("fr", "fr-FR", "法语", "French", "Français"), listOf("de", "de-DE", "德语", "German", "Deutsch"),
        listOf("es", "es-ES", "西班牙语", "Spanish", "Español"),
    ).map { (key, asr, name, language, native) ->
        mapOf("key" to key, "asr" to asr, "name" to name, "language" to language, "nativeName" to native,
            "voices" to mapOf("female" to "$asr-Female", "male" to "$asr-Male"))
    }

    // ---- a test's own calls ----
    fun code(id: String, purpose: String): String? = codes["$purpose:$id"]
    fun inviteCode(id: String) = accounts[id]?.inviteCode
    fun setDeadline(id: String, epochSeconds: Long) { accounts.getValue(id).deadline = epochSeconds }
    fun isLiveToken(token: String?) = token != null && tokens.containsKey(token)
    fun lastRequest(path: String) = seen[path]
    @Volatile var translationDown = false
    fun markPaid(orderId: String) {
        val order = orders.getValue(orderId)
        order["status"] = 1
        order["updatedAt"] = System.currentTimeMillis()
        val plan = plans.first { it.uid == order["planId"] }
        grantMembership((order["owner"] as Account).login, plan.level, System.currentTimeMillis() + plan.months * 30L * 86_400_000)
    }
    fun grantMembership(id: String, level: Int, endTime: Long) {
        val account = accounts.getValue(id)
        val plan = plans.first { it.level == level }
        account.memberships.removeIf { it["level"] == level }
        val minutes = if (plan.minutes < 0) -1 else plan.minutes * 60
        val benefits = listOf(1 to minutes, 2 to if (minutes < 0) -1 else 20, 3 to if (minutes < 0) -1 else 0, 4 to minutes, 5 to minutes)
            .map { (type, total) -> mutableMapOf<String, Any?>("benefitType" to type, "total" to total, "used" to 0) }
        account.memberships += mutableMapOf("benefits" to benefits, "endTime" to endTime, "level" to level, "name" to plan.name)
    }

    // ---- HTTP ----
    private class Call(val req: HttpServletRequest, val body: Map<String, Any?>, val token: String?, val account: Account?) {
        fun acc() = account ?: throw Fail(401, "Unauthorized")
        fun s(key: String): String? = (body[key] ?: req.getParameter(key))?.toString()?.takeIf { it.isNotBlank() }
        fun need(key: String) = s(key) ?: throw Fail(400, "missing $key")
        fun int(key: String, default: Int) = s(key)?.toDouble()?.toInt() ?: default
    }

    fun handle(req: HttpServletRequest, resp: HttpServletResponse) {
        val path = req.requestURI.removePrefix("/api/v1/")
        val envelope = try {
            val route = routes[path] ?: throw Fail(404, "no such API: ${req.requestURI}")
            val type = req.contentType.orEmpty()
            val body: Map<String, Any?> = if (type.contains("json")) {
                gson.fromJson(req.reader.readText().ifBlank { "{}" }, Map::class.java).mapKeys { it.key.toString() }
            } else emptyMap()
            seen[path] = Seen(req.headerNames.toList().associateWith { req.getHeader(it) },
                req.parameterNames.toList().associateWith { req.getParameter(it) }, body)
            val token = req.getHeader("Authorization")?.removePrefix("Bearer ")
            mapOf("code" to 200, "data" to route(Call(req, body, token, token?.let { tokens[it] })), "message" to "success")
        } catch (f: Fail) {
            mapOf("code" to f.code, "message" to f.message)
        } catch (e: Exception) {
            mapOf("code" to 500, "message" to e.toString())
        }
        resp.contentType = "application/json;charset=utf-8"
        resp.writer.write(gson.toJson(envelope))
    }

    private val routes: Map<String, (Call) -> Any?> = mapOf(
        "auth/sendRegisterCode" to { c -> sendCode(c.need("phone"), "register") },
        "auth/sendEmailCode" to { c -> sendCode(c.need("email"), c.s("type") ?: "register") },
        "auth/sendRevisePwdCode" to { c -> sendCode(c.need("phone"), "revisePwd") },
        "auth/sendCancelAccountCode" to { c -> sendCode(c.need("phone"), "cancelAcc") },
        "auth/register" to { c -> register(c, c.need("phone"), true) },
        "auth/registerByEmail" to { c -> register(c, c.need("email"), false) },
        "auth/checkInviteCode" to { c -> checkInvite(c.need("code")); null },
        "auth/login" to { c -> login(c.need("phone"), c.need("password")) },
        "auth/loginByEmail" to { c -> login(c.need("email"), c.need("password")) },
        "auth/me" to { c -> userInfo(c.acc(), c.token!!) },
        "auth/logout" to { c -> c.acc(); tokens.remove(c.token); null },
        "auth/resetPwd" to { c -> resetPwd(c, c.need("phone")) },
        "auth/resetPwdByEmail" to { c -> resetPwd(c, c.need("email")) },
        "auth/cancelAccount" to { c -> cancelAccount(c) },
        "auth/getAsrToken" to { c -> mapOf("token" to asrToken(c.acc())) },
        "auth/YiNoteConfig" to { c -> mapOf("useDeadline" to c.acc().deadline) },
        "auth/roadshowConf" to { c -> mapOf("end" to (c.acc().deadline * 1000 < System.currentTimeMillis())) },
        "translate/languages" to { _ -> mapOf("source" to languages, "target" to languages) },
        "translate/text" to { c -> c.acc(); if (translationDown) throw Fail(503, "translation unavailable"); mapOf("source" to (c.s("source") ?: "auto"), "text" to translate(c.need("text"), c.need("target"))) },
        "file/upload" to { c -> upload(c) },
        "record/create" to { c -> createRecord(c) },
        "record/update" to { c -> updateRecord(c) },
        "record/list" to { c -> listRecords(c) },
        "record/detail" to { c -> recordDetail(record(c, c.need("uid"))) },
        "record/delete" to { c -> deleteRecords(c) },
        "record/transcribe" to { c -> mapOf("taskId" to startTask(c.acc()) { transcribe(c.body) }) },
        "record/transcribe/progress" to { c -> transcribeProgress(c) },
        "mindmap/generate" to { c -> val r = record(c, c.need("recordUid")); mapOf("taskId" to startTask(r.owner) { mindMap(r) }) },
        "mindmap/progress" to { c -> mindMapProgress(c) },
        "mindmap/extract" to { c -> mindMap(record(c, c.need("recordUid"))) },
        "plan/membership" to { _ -> mapOf("list" to plans.map(::planItem)) },
        // an account without a bought or granted membership has the level-0 (no membership) entry
        "membership/userAll" to { c -> mapOf("memberships" to c.acc().memberships.ifEmpty {
            listOf(mapOf("benefits" to emptyList<Any>(), "endTime" to 0L, "level" to 0, "name" to "Free")) }) },
        "order" to { c -> createOrder(c) },
        "order/detail" to { c -> order(c).filterKeys { it != "owner" && it != "planId" } },
        "order/list" to { c -> mapOf("list" to ordersOf(c).filter { it["status"] == 1 }.map(::orderItem).page(c)) },
        "membership/userOrder" to { c -> membershipOfOrder(c) },
        "membership/record" to { c -> mapOf("list" to c.acc().usage.asReversed().page(c)) },
        "membership/updateBenefit" to { c -> useBenefit(c) },
    )

    // ---- sign-in ----
    private fun sendCode(id: String, purpose: String): Any? {
        val exists = accounts.containsKey(id)
        if (purpose == "register" && exists) throw Fail(400, "account already registered")
        if (purpose != "register" && !exists) throw Fail(400, "no such account")
        val code = String.format("%06d", random.nextInt(1_000_000))
        codes["$purpose:$id"] = code
        println("[api stand-in] $purpose code for $id: $code")
        return null
    }

    private fun checkCode(id: String, purpose: String, code: String?) {
        if (code == null || !codes.remove("$purpose:$id", code)) throw Fail(400, "wrong verification code")
    }

    private fun checkInvite(code: String) {
        if (accounts.values.none { it.inviteCode == code }) throw Fail(400, "invalid invite code")
    }

    @Synchronized
    private fun register(c: Call, id: String, byPhone: Boolean): Any {
        checkCode(id, "register", c.s("code"))
        c.s("inviteCode")?.let(::checkInvite)
        if (accounts.containsKey(id)) throw Fail(400, "account already registered")
        accounts[id] = Account((nextId++).toString(), id, id.takeIf { byPhone }, id.takeUnless { byPhone }, c.need("password"))
        return login(id, c.need("password"))
    }

    private fun login(id: String, password: String): Any {
        val account = accounts[id]?.takeIf { it.password == password } ?: throw Fail(400, "wrong account or password")
        account.lastLogin = System.currentTimeMillis()
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account
        return userInfo(account, token)
    }

    private fun userInfo(a: Account, token: String) = mapOf("id" to a.id, "acc" to a.id, "phone" to a.phone,
        "mailAddr" to a.mail, "lastLoginTime" to a.lastLogin, "state" to 1,
        "nickname" to a.login.substringBefore('@').takeLast(8), "token" to token)

    private fun resetPwd(c: Call, id: String): Any? {
        checkCode(id, "revisePwd", c.s("code"))
        accounts.getValue(id).password = c.need("password")
        return null
    }

    private fun cancelAccount(c: Call): Any? {
        val account = c.acc()
        val id = c.s("phone") ?: c.need("email")
        if (id != account.login) throw Fail(400, "not this account")
        checkCode(id, "cancelAcc", c.s("code"))
        accounts.remove(id)
        tokens.values.removeIf { it == account }
        records.values.removeIf { it.owner == account }
        return null
    }

    /** A JWT (HS256 over a secret of this process) whose payload carries exp and region, 10 minutes valid. */
    private fun asrToken(a: Account): String {
        val now = System.currentTimeMillis() / 1000
        val enc = Base64.getUrlEncoder().withoutPadding()
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(gson.toJson(mapOf("sub" to a.id, "region" to "standin", "iat" to now, "exp" to now + 600)).toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return "$head.$body." + enc.encodeToString(mac.doFinal("$head.$body".toByteArray()))
    }

    // ---- files and records ----
    private fun upload(c: Call): Any {
        c.acc()
        val part = c.req.getPart("uploadFile") ?: throw Fail(400, "missing uploadFile")
        val key = files.put(part.submittedFileName ?: "file", part.inputStream.readBytes(), part.contentType ?: "application/octet-stream")
        return mapOf("key" to key)
    }

    private fun createRecord(c: Call): Any {
        val r = Record(UUID.randomUUID().toString(), c.acc(), c.body)
        records[r.uid] = r
        return mapOf("uid" to r.uid)
    }

    private fun record(c: Call, uid: String) = records[uid]?.takeIf { it.owner == c.acc() } ?: throw Fail(400, "no such record")

    private fun updateRecord(c: Call): Any? {
        val r = record(c, c.need("uid"))
        c.s("title")?.let { r.title = it }
        (c.body["audios"] as? List<*>)?.let { r.audios = it }
        r.updatedAt = System.currentTimeMillis()
        return null
    }

    private fun summary(r: Record) = mapOf("uid" to r.uid, "title" to r.title, "app" to r.body["app"], "type" to r.body["type"],
        "startTime" to r.body["startTime"], "endTime" to r.body["endTime"], "createdAt" to r.createdAt, "updatedAt" to r.updatedAt)

    private fun recordDetail(r: Record) = summary(r) + mapOf("mindmap" to r.mindmap, "audios" to r.audios)

    private fun listRecords(c: Call): Any {
        val mine = records.values.filter { it.owner == c.acc() && (c.s("type") == null || it.body["type"] == c.s("type")) }
            .sortedByDescending { it.updatedAt }
        return mapOf("list" to mine.page(c).map(::summary), "total" to mine.size)
    }

    private fun deleteRecords(c: Call): Any? {
        val uids = (c.body["uid"] as? List<*>)?.map { it.toString() } ?: listOf(c.need("uid"))
        uids.forEach { record(c, it) }
        uids.forEach { records.remove(it) }
        return null
    }

    private fun <T> List<T>.page(c: Call): List<T> {
        val size = c.int("pageSize", 20)
        return drop((c.int("page", 1) - 1) * size).take(size)
    }

    // ---- tasks: transcription with speakers, mind maps ----
    private fun startTask(owner: Account, work: () -> Any?): String {
        val id = UUID.randomUUID().toString()
        tasks[id] = Task(owner, System.currentTimeMillis() + 1000, work)
        return id
    }

    private fun task(c: Call): Pair<String, Task> {
        val id = c.need("taskId")
        return id to (tasks[id]?.takeIf { it.owner == c.acc() } ?: throw Fail(400, "no such task"))
    }

    private fun transcribeProgress(c: Call): Any? {
        val (_, t) = task(c)
        val left = t.readyAt - System.currentTimeMillis()
        if (left > 0) throw Fail(202, "processing ${100 - left / 10}%")
        return t.result.getOrElse { throw Fail(500, it.message ?: "failed") }
    }

    private fun mindMapProgress(c: Call): Any {
        val (id, t) = task(c)
        if (t.readyAt > System.currentTimeMillis()) return mapOf("state" to "active", "taskId" to id)
        return t.result.fold({ mapOf("state" to "completed", "taskId" to id, "url" to (it as Map<*, *>)["url"]) },
            { mapOf("state" to "failed", "taskId" to id, "failedReason" to it.message) })
    }

    /** Phrases of the first audio split at pauses, speaker 1 or 2 by pitch, as the app's DiarizationnResponse. */
    private fun transcribe(body: Map<String, Any?>): Any {
        val audio = (body["audios"] as? List<*>)?.firstOrNull() as? Map<*, *> ?: throw Exception("no audio")
        val file = files.get(audio["audioUrl"]?.toString()) ?: throw Exception("audio not found: ${audio["audioUrl"]}")
        val definition = body["definition"] as? Map<*, *>
        val locale = (definition?.get("locales") as? List<*>)?.firstOrNull()?.toString() ?: "en-US"
        val diarization = definition?.get("diarization") as? Map<*, *>
        val maxSpeakers = if (diarization?.get("enabled") == true) (diarization["maxSpeakers"] as? Number)?.toInt() ?: 2 else 1
        val pcm = wavData(file.bytes)
        val phrases = VoiceTracker().run { feed(pcm) + flush() }.map {
            mapOf("text" to it.text, "speaker" to minOf(it.speaker, maxSpeakers), "offsetMilliseconds" to it.startMs,
                "durationMilliseconds" to it.durationMs, "locale" to locale)
        }
        // The duration assumes 32 bytes per millisecond (16 kHz × 2 bytes, mono), whatever the WAV
        // header declares. For example, 64 000 bytes of samples give 2000 ms.
        val result = mapOf("durationMilliseconds" to pcm.size / 32L,
            "combinedPhrases" to listOf(mapOf("channel" to 0, "text" to phrases.joinToString(" ") { it["text"].toString() })),
            "phrases" to phrases)
        val key = files.put("transcription.json", gson.toJson(result).toByteArray(), "application/json")
        return mapOf("results" to listOf(audio + mapOf("txtUrl" to key)))
    }

    /** An XMind file whose root is the record's title and whose branches are the record's sentences. */
    private fun mindMap(r: Record): Map<String, String> {
        val sentences = r.audios.mapNotNull { (it as? Map<*, *>)?.get("txtUrl")?.toString() }
            .mapNotNull { files.get(it) }
            .flatMap { f -> runCatching { gson.fromJson(String(f.bytes), Map::class.java)["content"] as List<*> }.getOrDefault(emptyList()) }
            .mapNotNull { item -> (item as? Map<*, *>)?.let { it["content"] ?: it["source"] }?.toString()?.takeIf { it.isNotBlank() } }
        if (sentences.isEmpty()) throw Exception("the record has no text")
        val topic = { title: String, children: List<Any>? ->
            mapOf("id" to UUID.randomUUID().toString(), "class" to "topic", "title" to title) +
                (children?.let { mapOf("children" to mapOf("attached" to it)) } ?: emptyMap())
        }
        val sheet = mapOf("id" to UUID.randomUUID().toString(), "class" to "sheet", "title" to r.title,
            "rootTopic" to topic(r.title, sentences.map { topic(it, null) }))
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("content.json"))
            it.write(gson.toJson(listOf(sheet)).toByteArray())
            it.putNextEntry(ZipEntry("manifest.json"))
            it.write("""{"file-entries":{"content.json":{}}}""".toByteArray())
        }
        val map = mapOf("uid" to UUID.randomUUID().toString(), "url" to files.put("${r.uid}.xmind", zip.toByteArray(), "application/vnd.xmind.workbook"))
        r.mindmap = map
        r.updatedAt = System.currentTimeMillis()
        return map
    }

    // ---- membership and orders ----
    private fun i18n(p: Plan) = mapOf(
        "name" to mapOf("en-US" to p.name, "zh-CN" to p.zh), "productName" to mapOf("en-US" to "${p.name} ${p.unit.removePrefix("fix_")}", "zh-CN" to p.zh),
        "description" to mapOf("en-US" to listOf(mapOf("id" to 1, "name" to listOf("Meeting minutes"), "value" to if (p.minutes < 0) "unlimited" else "${p.minutes}")),
            "zh-CN" to listOf(mapOf("id" to 1, "name" to listOf("会议分钟数"), "value" to if (p.minutes < 0) "不限" else "${p.minutes}"))))

    private fun planItem(p: Plan) = mapOf("uid" to p.uid, "level" to p.level, "type" to 1, "currency" to "USD", "price" to p.price,
        "originalPrice" to p.price * 13 / 10, "duration" to p.months, "durationUnit" to p.unit, "hotSelling" to if (p.months == 12) 1 else 0,
        "meet_record" to p.minutes, "mind_map" to 1, "clone_voice" to if (p.minutes < 0) 1 else 0, "real_meet_call" to 1,
        "head_button_video" to 1, "appleId" to "", "googleId" to "", "description" to emptyList<Any>(), "i18n" to i18n(p))

    private fun createOrder(c: Call): Any {
        val account = c.acc()
        val plan = plans.firstOrNull { it.uid == c.s("planId") } ?: throw Fail(400, "no such plan")
        val id = "ord" + UUID.randomUUID().toString().replace("-", "").take(16)
        val now = System.currentTimeMillis()
        val order = mutableMapOf<String, Any?>("id" to id, "owner" to account, "planId" to plan.uid, "userId" to account.id.toInt(),
            "price" to plan.price, "currency" to "USD", "payType" to c.int("payType", 0), "status" to 0, "createdAt" to now, "updatedAt" to now)
        orders[id] = order
        val payString = "out_trade_no=$id&total_amount=${plan.price / 100.0}&subject=${plan.name}"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return mapOf("uid" to id, "app" to c.s("app"), "price" to plan.price, "currency" to "USD", "payType" to order["payType"],
            "status" to 0, "createdAt" to now, "aliPayStr" to payString + "&sign=" + Base64.getUrlEncoder().encodeToString(mac.doFinal(payString.toByteArray())))
    }

    private fun order(c: Call) = orders[c.need("orderId")]?.takeIf { it["owner"] == c.acc() } ?: throw Fail(400, "no such order")

    private fun ordersOf(c: Call) = orders.values.filter { it["owner"] == c.acc() }.sortedByDescending { it["createdAt"] as Long }

    private fun orderItem(o: Map<String, Any?>): Any {
        val p = plans.first { it.uid == o["planId"] }
        return o.filterKeys { it != "owner" && it != "planId" && it != "userId" } + mapOf("plan" to mapOf("durationUnit" to p.unit, "i18n" to i18n(p)))
    }

    private fun membershipOfOrder(c: Call): Any {
        val o = order(c)
        val p = plans.first { it.uid == o["planId"] }
        val m = c.acc().memberships.firstOrNull { it["level"] == p.level }?.takeIf { o["status"] == 1 }
        val end = m?.get("endTime") as Long? ?: 0L
        return mapOf("endTime" to end, "isEnabled" to (end > System.currentTimeMillis()), "name" to p.name)
    }

    private fun useBenefit(c: Call): Any? {
        val type = c.int("benefitType", 0)
        val used = c.int("used", 0)
        val m = c.acc().memberships.firstOrNull { it["level"] == c.int("level", -1) } ?: throw Fail(400, "no such membership")
        @Suppress("UNCHECKED_CAST")
        val benefit = (m["benefits"] as List<MutableMap<String, Any?>>).firstOrNull { it["benefitType"] == type } ?: throw Fail(400, "no such benefit")
        benefit["used"] = benefit["used"] as Int + used
        val scene = mapOf(1 to "headset_translation", 2 to "mind_map", 3 to "clone_voice", 4 to "meet_record", 5 to "button_translation")[type]
        c.acc().usage += mapOf("createdAt" to System.currentTimeMillis(), "used" to used, "scene" to scene)
        return null
    }

    companion object {
        /** The PCM samples of a WAV file (its "data" chunk), or the bytes as they are if it is no RIFF file. */
        fun wavData(bytes: ByteArray): ByteArray {
            // Only the "RIFF" tag is checked here. A WAV file also names its form type "WAVE" at
            // bytes 8 to 11 and states its sample rate, channels and sample size in a "fmt "
            // chunk, but this code reads neither. The "data" chunk is therefore taken as the 16
            // kHz mono 16-bit PCM that VoiceTracker expects, whatever format the file declares.
            if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF") return bytes
            var at = 12
            while (at + 8 <= bytes.size) {
                val size = (bytes[at + 4].toInt() and 255) or ((bytes[at + 5].toInt() and 255) shl 8) or
                    ((bytes[at + 6].toInt() and 255) shl 16) or ((bytes[at + 7].toInt() and 255) shl 24)
                // a WAV still being written may carry size 0: then the samples run to the end
                if (String(bytes, at, 4) == "data") return bytes.copyOfRange(at + 8, if (size <= 0) bytes.size else minOf(bytes.size, at + 8 + size))
                if (size < 0) break
                // Each chunk is stepped over by its stated size alone. RIFF pads an odd-sized
                // chunk with one extra byte, which this walk does not skip.
                at += 8 + size
            }
            return ByteArray(0)
        }
    }
}
