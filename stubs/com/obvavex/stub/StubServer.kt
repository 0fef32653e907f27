/*
 * Stand-in for the platform's web API and its sign-in page, for the tests and the app's start: a
 * loopback HTTP server (JDK com.sun.net.httpserver and Moshi) that answers every path of
 * ObvavexApiService plus a plain sign-in (GET /login, POST api/auth/callback/credentials, /dashboard).
 * It holds the demo account of demo-account.json in memory and computes each answer from the
 * requests. The app reaches it through the JVM system property obvavex.baseUrl (see AppConfig).
 */
package com.obvavex.stub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@Suppress("UNCHECKED_CAST")
class StubServer(port: Int) {
    private class Refused(message: String) : Exception(message)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()
    private val sessions = mutableSetOf<String>()
    private lateinit var db: MutableMap<String, Any?>
    val baseUrl = "http://127.0.0.1:${http.address.port}/"

    init {
        reset()
        http.createContext("/") { handle(it) }
        http.start()
    }

    /** Back to the data file's state; every session ends. */
    @Synchronized fun reset() {
        db = obj(json.fromJson(javaClass.getResource("/demo-account.json")!!.readText()))
        sessions.clear()
    }

    /** Ends every session, as an expiry on the platform would. */
    @Synchronized fun endSessions() = sessions.clear()

    private fun obj(v: Any?) = v as MutableMap<String, Any?>
    private fun list(key: String) = db[key] as MutableList<MutableMap<String, Any?>>
    private fun map(key: String) = obj(db[key])
    private fun Map<String, Any?>.num(key: String) = (this[key] as? Number)?.toDouble() ?: 0.0
    private fun Map<String, Any?>.str(key: String) = this[key] as? String
    private fun refuse(message: String): Nothing = throw Refused(message)
    private fun id(prefix: String) = prefix + "_" + Integer.toHexString(random.nextInt())
    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS)
    /**
     * The CSRF cookie's hash uses a fixed key written into this stub, so a token signed here stays
     * valid across server restarts and resets; NextAuth instead hashes the token with the secret
     * configured for the app.
     */
    private fun hash(token: String) = MessageDigest.getInstance("SHA-256")
        .digest("$token/stub-secret".toByteArray()).joinToString("") { "%02x".format(it) }
    private fun form(body: String) = body.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    @Synchronized private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        val body = ex.requestBody.readBytes().decodeToString()
        val cookies = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.filter { '=' in it }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        val csrf = cookies[CSRF_COOKIE]?.let { URLDecoder.decode(it, "UTF-8").split('|') }
            ?.takeIf { it.size == 2 && it[1] == hash(it[0]) }?.get(0)
        val signedIn = cookies[SESSION_COOKIE] in sessions
        val mutating = ex.requestMethod in setOf("POST", "PUT", "PATCH", "DELETE")
        try {
            when {
                path == "login" -> page(ex, LOGIN_FORM)
                path == "dashboard" -> if (signedIn) page(ex, "<h1>Dashboard</h1>") else redirect(ex, "/login")
                path == "api/auth/callback/credentials" && mutating -> {
                    val user = map("user")
                    val fields = form(body)
                    if (fields["email"] != user["email"] || fields["password"] != user["password"]) {
                        return redirect(ex, "/login?error=CredentialsSignin")
                    }
                    val session = id("ses") + Integer.toHexString(random.nextInt())
                    sessions += session
                    ex.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$session; Path=/; HttpOnly; SameSite=Lax")
                    if (csrf == null) newCsrf(ex)
                    redirect(ex, "/dashboard")
                }
                path == "api/auth/csrf" -> reply(ex, 200, mapOf("csrfToken" to (csrf ?: newCsrf(ex))))
                // The session answer here carries only the user's id, email, name and image,
                // without the expires field that NextAuth's session endpoint includes. A session
                // here never times out on its own; only endSessions or reset ends it.
                path == "api/auth/session" -> reply(ex, 200, if (signedIn) mapOf("user" to sessionUser()) else emptyMap<String, Any>())
                !path.startsWith("api/") -> reply(ex, 404, mapOf("error" to "Not found"))
                !signedIn && path != "api/auth/signout" -> reply(ex, 401, mapOf("error" to "Unauthorized"))
                mutating && (ex.requestHeaders.getFirst("X-CSRF-Token") ?: form(body)["csrfToken"]).let { it == null || it != csrf } ->
                    reply(ex, 403, mapOf("error" to "Invalid CSRF token"))
                path == "api/auth/signout" -> {
                    sessions -= cookies[SESSION_COOKIE].orEmpty()
                    ex.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
                    reply(ex, 200, mapOf("url" to baseUrl + "login"))
                }
                else -> reply(ex, 200, api("${ex.requestMethod} $path", if (body.isBlank()) emptyMap() else obj(json.fromJson(body))))
            }
        } catch (e: Refused) {
            reply(ex, 400, mapOf("error" to e.message))
        } catch (e: Exception) {
            reply(ex, 500, mapOf("error" to e.toString()))
        }
    }

    private fun api(call: String, req: Map<String, Any?>): Any = when (call) {
        "GET api/crypto/balances" -> balancesView()
        "GET api/crypto/prices" -> mapOf("prices" to db["prices"])
        "GET api/crypto/currencies" -> mapOf("currencies" to db["currencies"])
        "GET api/crypto/stakes" -> mapOf("stakes" to list("stakes").reversed().map(::stakeView))
        "POST api/crypto/stakes" -> {
            val plan = map("plans")[req.str("planCode")]?.let(::obj) ?: refuse("Unknown plan")
            val currency = currency(req.str("fromCurrencyId"))
            val balance = obj(map("balances")[currency["id"]])
            val units = req.num("amountUnits")
            if (units <= 0 || units > balance.num("available")) refuse("Insufficient balance")
            balance["available"] = balance.num("available") - units
            balance["staked"] = balance.num("staked") + units
            val start = now()
            val lockDays = plan.num("lockDays").toLong()
            val stake = mutableMapOf<String, Any?>(
                "id" to id("stk"), "planCode" to req["planCode"], "currencyId" to currency["id"], "amountUnits" to units,
                "status" to "ACTIVE", "startDate" to "$start", "endDate" to if (lockDays > 0) "${start.plus(lockDays, ChronoUnit.DAYS)}" else null,
            )
            list("stakes") += stake
            val view = stakeView(stake)
            record("stake", "Stake started", view["amountUSD"] as Double, units, currency)
            mapOf("success" to true, "stake" to view, "bonusUSD" to 0.0)
        }
        "POST api/crypto/claims" -> {
            val balances = map("balances").entries
            val amountUSD = balances.sumOf { (cur, b) -> obj(b).num("rewards") * price(cur) }
            if (amountUSD <= 0) refuse("No rewards to claim")
            balances.forEach { (_, b) -> obj(b).let { it["available"] = it.num("available") + it.num("rewards"); it["rewards"] = 0.0 } }
            record("claim", "Rewards claimed", amountUSD)
            mapOf("success" to true, "amountUSD" to amountUSD)
        }
        "GET api/withdrawals" -> mapOf("withdrawals" to list("withdrawals").reversed())
        "POST api/withdrawals" -> {
            val currency = list("currencies").firstOrNull { it["symbol"] == req["payoutSymbol"] && it["network"] == req["payoutNetwork"] }
                ?: refuse("Unsupported payout currency")
            if (req.str("address").isNullOrBlank()) refuse("Wallet address is required")
            val balance = obj(map("balances")[currency["id"]])
            val amountUSD = req.num("amountUSD")
            if (amountUSD <= 0 || amountUSD > balance.num("available") * price(currency["id"])) refuse("Insufficient balance")
            balance["available"] = balance.num("available") - amountUSD / price(currency["id"])
            val request = mapOf(
                "id" to id("wd"), "amountUSD" to amountUSD, "payoutSymbol" to currency["symbol"], "payoutNetwork" to currency["network"],
                "address" to req["address"], "tag" to req["tag"], "status" to "PENDING", "createdAt" to "${now()}",
            )
            list("withdrawals") += request.toMutableMap()
            record("withdrawal", "Withdrawal requested", amountUSD, currency = currency, status = "PENDING")
            mapOf("success" to true, "request" to request)
        }
        "POST api/crypto/paykassa/create-payment" -> {
            val currency = currency(req.str("currencyId"))
            if (req.num("amount") <= 0) refuse("Enter a valid amount")
            val depositId = id("dep")
            record("deposit", "Payment invoice created", null, req.num("amount"), currency, "PENDING")
            mapOf("success" to true, "deposit" to mapOf(
                "id" to depositId, "orderId" to "order-$depositId", "amount" to req["amount"], "currency" to currency,
                "paymentUrl" to "${baseUrl}pay/$depositId", "address" to "${currency["symbol"]}-stub-${depositId.substringAfter('_')}",
                "status" to "PENDING", "createdAt" to "${now()}",
            ))
        }
        "GET api/user/settings" -> map("settings")
        "PATCH api/user/settings" -> map("settings").also {
            it["autopilotGrowthEnabled"] = req["autopilotGrowthEnabled"] as? Boolean ?: refuse("autopilotGrowthEnabled is required")
            record("settings", "Autopilot growth " + if (it["autopilotGrowthEnabled"] == true) "enabled" else "disabled")
        }
        "PATCH api/user/profile" -> userChange("name", req.str("name"), "Name is required", "Profile updated")
        "POST api/user/avatar" -> userChange("image", req.str("image"), "Image is required", "Avatar updated")
        "POST api/user/change-password" -> {
            if (req["oldPassword"] != map("user")["password"]) refuse("Current password is incorrect")
            userChange("password", req.str("newPassword"), "New password is required", "Password changed")
        }
        "POST api/user/change-email" -> {
            if (req["newEmail"] != req["confirmEmail"]) refuse("Emails do not match")
            userChange("email", req.str("newEmail"), "Email is required", "Email changed")
        }
        "POST api/auth/2fa/setup" -> {
            val secret = (1..32).map { BASE32[random.nextInt(32)] }.joinToString("")
            db["twoFaSecret"] = secret
            mapOf("enabled" to (db["twoFaEnabled"] == true), "secret" to secret,
                "otpauth" to "otpauth://totp/Obvavex:${map("user")["email"]}?secret=$secret&issuer=Obvavex&digits=6&period=30")
        }
        "POST api/auth/2fa/verify" -> {
            val secret = db.str("twoFaSecret") ?: refuse("Set up 2FA first")
            val at = System.currentTimeMillis()
            if ((-1..1).none { totp(secret, at + it * 30_000L) == req["token"] }) refuse("Invalid 2FA code")
            db["twoFaEnabled"] = true
            record("security", "Two-factor authentication enabled")
            mapOf("success" to true, "message" to "2FA enabled")
        }
        "GET api/user/activity" -> mapOf("events" to list("activity").reversed())
        "GET api/referrals/summary" -> {
            val partners = list("partners")
            val direct = partners.filter { it["parentId"] == null }
            val personal = list("stakes").filter { it["status"] == "ACTIVE" }.sumOf { stakeView(it)["amountUSD"] as Double }
            val code = map("user")["referralCode"]
            mapOf(
                "referralCode" to code, "link" to "${baseUrl}register?ref=$code", "totalPartners" to partners.size,
                "totalStructure" to partners.size, "totalDirectPartners" to direct.size,
                "activePartners" to partners.count { it.num("stakedUSD") > 0 }, "activeDirectPartners" to direct.count { it.num("stakedUSD") > 0 },
                "status" to if (personal > 0) "Active" else "Inactive", "turnoverUSD" to partners.sumOf { it.num("stakedUSD") },
                "personalActiveUSD" to personal,
            )
        }
        "GET api/referrals/tree" -> {
            val partners = list("partners")
            fun downline(id: Any?): List<Map<String, Any?>> = partners.filter { it["parentId"] == id }.flatMap { listOf(it) + downline(it["id"]) }
            fun level(p: Map<String, Any?>): Int = 1 + (partners.firstOrNull { it["id"] == p["parentId"] }?.let(::level) ?: 0)
            val nodes = partners.map { p ->
                val parent = partners.firstOrNull { it["id"] == p["parentId"] } ?: map("user")
                val below = downline(p["id"])
                mapOf(
                    "id" to p["id"], "email" to p["email"], "name" to p["name"], "createdAt" to p["createdAt"], "level" to level(p),
                    "parentId" to parent["id"], "parentIsRoot" to (p["parentId"] == null), "parentEmail" to parent["email"],
                    "parentName" to parent["name"], "active" to (p.num("stakedUSD") > 0), "activeStakesCount" to p.num("stakes").toInt(),
                    "activeStakedUSD" to p.num("stakedUSD"), "directCount" to partners.count { it["parentId"] == p["id"] },
                    "structureTurnoverUSD" to below.sumOf { it.num("stakedUSD") }, "totalPartners" to below.size,
                )
            }
            mapOf("referrals" to nodes, "totalDownlines" to nodes.size,
                "levels" to nodes.groupingBy { "${it["level"]}" }.eachCount())
        }
        else -> refuse("No such call: $call")
    }

    private fun price(currencyId: Any?) = map("prices").num(currency(currencyId as String?)["symbol"] as String)
    private fun currency(id: String?) = list("currencies").firstOrNull { it["id"] == id } ?: refuse("Unknown currency")

    private fun balancesView(): Map<String, Any?> {
        val balances = map("balances").map { (cur, b) ->
            val price = price(cur)
            val units = obj(b)
            val usd = listOf("available", "staked", "rewards").associate { "${it}USD" to units.num(it) * price }
            units + usd + mapOf("id" to "bal_$cur", "price" to price, "totalUSD" to usd.values.sum(), "currency" to currency(cur))
        }
        val totals = listOf("availableUSD", "stakedUSD", "rewardsUSD", "totalUSD").associateWith { k -> balances.sumOf { it.num(k) } }
        return mapOf("balances" to balances, "totals" to totals,
            "stakedByCurrencyUSD" to balances.associate { (it["currency"] as Map<*, *>)["symbol"] to it["stakedUSD"] })
    }

    private fun stakeView(stake: Map<String, Any?>): Map<String, Any?> {
        val plan = obj(map("plans")[stake["planCode"]])
        val currency = currency(stake.str("currencyId"))
        return mapOf(
            "id" to stake["id"], "amountUSD" to stake.num("amountUnits") * price(currency["id"]), "status" to stake["status"],
            "startDate" to stake["startDate"], "endDate" to stake["endDate"],
            "plan" to plan + mapOf("id" to stake["planCode"]), "sourceCurrency" to currency.filterKeys { it in setOf("id", "symbol", "network") },
        )
    }

    private fun userChange(key: String, value: String?, missing: String, done: String): Map<String, Any?> {
        if (value.isNullOrBlank()) refuse(missing)
        map("user")[key] = value
        record("profile", done)
        return mapOf("success" to true, "message" to done)
    }

    private fun record(type: String, title: String, amountUSD: Double? = null, amount: Double? = null,
                       currency: Map<String, Any?>? = null, status: String = "COMPLETED") {
        list("activity") += mutableMapOf(
            "id" to id("evt"), "type" to type, "title" to title, "amount" to amount, "amountUSD" to amountUSD,
            "currency" to currency?.get("symbol"), "network" to currency?.get("network"), "status" to status, "createdAt" to "${now()}",
        )
    }

    private fun sessionUser() = map("user").filterKeys { it in setOf("id", "email", "name", "image") }

    private fun newCsrf(ex: HttpExchange): String {
        val token = id("csrf") + Integer.toHexString(random.nextInt())
        ex.responseHeaders.add("Set-Cookie", "$CSRF_COOKIE=$token%7C${hash(token)}; Path=/; HttpOnly; SameSite=Lax")
        return token
    }

    private fun reply(ex: HttpExchange, code: Int, body: Any?) =
        send(ex, code, "application/json", json.toJson(body))

    private fun page(ex: HttpExchange, html: String) = send(ex, 200, "text/html", "<!doctype html><html><body>$html</body></html>")

    private fun redirect(ex: HttpExchange, location: String) {
        ex.responseHeaders.add("Location", location)
        send(ex, 302, "text/plain", "")
    }

    private fun send(ex: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val SESSION_COOKIE = "next-auth.session-token"
        const val CSRF_COOKIE = "next-auth.csrf-token"
        private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        private const val LOGIN_FORM = """<form method="post" action="/api/auth/callback/credentials">
<input name="email" type="email"><input name="password" type="password"><button type="submit">Sign in</button></form>"""

        /** The RFC 6238 code (HMAC-SHA1, 30 s steps, 6 digits) of a base32 secret at a time in ms. */
        fun totp(secret: String, atMillis: Long = System.currentTimeMillis()): String {
            var buffer = 0
            var bits = 0
            val key = secret.uppercase().mapNotNull { c ->
                val value = BASE32.indexOf(c)
                if (value < 0) return@mapNotNull null
                buffer = (buffer shl 5) or value
                bits += 5
                if (bits >= 8) { bits -= 8; (buffer shr bits and 0xff).toByte() } else null
            }.toByteArray()
            val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
            val digest = mac.doFinal(ByteBuffer.allocate(8).putLong(atMillis / 30_000).array())
            val offset = digest[19].toInt() and 0xf
            return "%06d".format((ByteBuffer.wrap(digest, offset, 4).int and 0x7fffffff) % 1_000_000)
        }
    }
}
