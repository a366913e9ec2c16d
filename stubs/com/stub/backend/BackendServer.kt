// Replacement for the app's backend (com.evnovia.http.ApiHost's host: com.evnovia.http.AppApi and
// com.pelrolin.weather.WeatherApi): a small HTTP server on 127.0.0.1 answering the four POST
// endpoints in the ApiResponse envelope {code, message, data}, from the data files beside it
// (backend.json: configs and agreement pages; weather.json: Moji weather by city).
package com.stub.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

object BackendServer {
    private const val PREFIX = "/ntyyap/agmbrv/"
    private const val PAGES = "/protocol/page/"

    /** The fields of com.data.bean.FeedbackRequest as they come over the wire. */
    data class Feedback(
        val appSource: String?,
        val appVersion: String?,
        val deviceId: String?,
        val content: String?,
        val contactInformation: String?,
        val feedbackType: Int?
    )

    private class Failure(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** Every feedback accepted since start(), oldest first. */
    val feedbacks: MutableList<Feedback> = Collections.synchronizedList(ArrayList())

    private val data: JsonObject by lazy { load("backend.json") }
    private val weather: JsonObject by lazy { load("weather.json") }

    /** Starts the server, points `app.api.host` at it and returns its base URL (ending in "/"). */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            http.createContext("/") { exchange -> handle(exchange) }
            http.start()
            server = http
            baseUrl = "http://127.0.0.1:${http.address.port}/"
        }
        System.setProperty("app.api.host", baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        feedbacks.clear()
        if (System.getProperty("app.api.host") == baseUrl) System.clearProperty("app.api.host")
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.path
            if (it.requestMethod == "GET" && path.startsWith(PAGES)) {
                val page = protocolPage(path.removePrefix(PAGES).removeSuffix(".html"))
                if (page == null) send(it, 404, "text/plain", "not found") else send(it, 200, "text/html", page)
                return
            }
            if (it.requestMethod != "POST" || !path.startsWith(PREFIX)) {
                send(it, 404, "text/plain", "not found")
                return
            }
            val body = it.requestBody.readBytes().toString(Charsets.UTF_8)
            val envelope = JsonObject()
            try {
                val result = when (path.removePrefix(PREFIX)) {
                    "configInfo/list.json" -> configInfo(body)
                    "protocol/config/getConfig.json" -> agreementConfig()
                    "feedback/add.json" -> addFeedback(body)
                    "weather/getWeather.json" -> weather(form(body))
                    else -> throw Failure(404, "接口不存在: $path")
                }
                envelope.addProperty("code", 200)
                envelope.addProperty("message", "success")
                envelope.add("data", result)
            } catch (e: Failure) {
                envelope.addProperty("code", e.code)
                envelope.addProperty("message", e.message)
            }
            send(it, 200, "application/json", gson.toJson(envelope))
        }
    }

    /** The config stored under the body's configKey; its configValue goes out as a JSON string. */
    private fun configInfo(body: String): JsonElement {
        val key = json(body).get("configKey")?.takeIf { !it.isJsonNull }?.asString
        if (key.isNullOrEmpty()) throw Failure(400, "configKey不能为空")
        val entry = data.getAsJsonObject("configs").getAsJsonObject(key) ?: throw Failure(404, "未找到配置: $key")
        val value = withBase(entry.get("configValue").toString())
        return JsonObject().apply {
            addProperty("configKey", key)
            addProperty("configValue", value)
            add("status", entry.get("status"))
        }
    }

    /** One entry per agreement, each pointing at the page this server serves for it. */
    private fun agreementConfig(): JsonElement = gson.toJsonTree(
        data.getAsJsonArray("protocols").map {
            val type = it.asJsonObject.get("protocolType").asInt
            mapOf("protocolType" to type, "protocolUrl" to "${baseUrl.removeSuffix("/")}$PAGES$type.html")
        }
    )

    private fun protocolPage(type: String): String? {
        val protocol = data.getAsJsonArray("protocols").map { it.asJsonObject }
            .firstOrNull { it.get("protocolType").asString == type } ?: return null
        val title = protocol.get("title").asString
        val paragraphs = protocol.getAsJsonArray("paragraphs").joinToString("") { "<p>${it.asString}</p>" }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1>$paragraphs</body></html>"
    }

    private fun addFeedback(body: String): JsonElement {
        val feedback = gson.fromJson(json(body), Feedback::class.java)
        if (feedback.content.isNullOrBlank()) throw Failure(400, "反馈内容不能为空")
        feedbacks.add(feedback)
        return gson.toJsonTree("提交成功")
    }

    /** Moji-shaped weather for the form's city, found by name (with or without 市), citycode or adcode. */
    private fun weather(form: Map<String, String>): JsonElement {
        val city = form["city"]?.trim()
        if (city.isNullOrEmpty()) throw Failure(400, "city不能为空")
        val name = city.removeSuffix("市")
        val entry = weather.entrySet().firstOrNull { (key, value) ->
            key == name || value.asJsonObject.getAsJsonArray("codes").any { it.asString == city }
        }?.value?.asJsonObject ?: throw Failure(404, "暂无该城市天气: $city")
        val condition = entry.getAsJsonObject("condition").deepCopy()
        // The conditions are always the fixed ones from weather.json, and only updatetime is set
        // to the time of the request, so a city reports the same weather on every call, unlike a
        // live weather service.
        condition.addProperty("updatetime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        val moji = JsonObject().apply {
            add("city", entry.getAsJsonObject("city"))
            add("condition", condition)
        }
        return JsonObject().apply {
            addProperty("weatherProvider", "moji")
            add("mojiData", moji)
        }
    }

    private fun json(body: String): JsonObject =
        try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            throw Failure(400, "请求格式错误")
        }

    private fun form(body: String): Map<String, String> =
        body.split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }

    private fun withBase(text: String) = text.replace("{base}", baseUrl)

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun load(name: String): JsonObject {
        val stream = BackendServer::class.java.getResourceAsStream(name)
            ?: throw IllegalStateException("backend data $name is not on the class path")
        return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}
