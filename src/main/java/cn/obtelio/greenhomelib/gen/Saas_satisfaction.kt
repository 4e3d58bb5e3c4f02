/*
 * Fetches satisfaction information from the Saas service and converts satisfaction data between
 * JSON and model objects. A call enters through getSatisfaction, which wraps its arguments in
 * GHGetSatisfactionP and passes them to _getSatisfaction. That encodes the parameters to JSON and
 * sends a GET to "/satisfaction". The response text goes to decodeGHSatisfactionInfo, which maps
 * the two flag fields from integer codes to enum values. Each encoder and its decoder use the same
 * key names and codes, so encoding then decoding gives back the same values.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * The parameters are encoded before the request is built, so a null p throws NullPointerException
 * at call time rather than being reported through the Observable.
 */
fun WebApi.Companion._getSatisfaction(p: GHGetSatisfactionP?): Observable<GHSatisfactionInfo> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHGetSatisfactionP(p)
    return getInstance().request(serviceType, HttpMethod.GET, null, "/satisfaction", json.toString(), { subStr: String ->
        JsonUtil.decodeGHSatisfactionInfo(subStr)
    })
}

/**
 * Parses the text as an integer and maps 0, 1 and 2 to the three flags. For example, "2" gives
 * Invalid. Null input, "3" and non-numeric text such as "x" all give null.
 */
fun JsonUtil.Companion.decodeGHCustSatisfactionFlag(s: String?): GHCustSatisfactionFlag? {
  if (s != null) {
    try {
      val i = s.toInt()
      if (i == 0) {
        return GHCustSatisfactionFlag.NotEvaluated
      } else if (i == 1) {
        return GHCustSatisfactionFlag.Evaluated
      } else if (i == 2) {
        return GHCustSatisfactionFlag.Invalid
      }
    } catch (ignored: Exception) {
    }
  }
  return null
}

/**
 * Empty input gives null without an exception. Malformed JSON prints a stack trace and also gives
 * null.
 */
fun JsonUtil.Companion.decodeGHGetSatisfactionP(s: String?): GHGetSatisfactionP? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s!!)
        val evaluateYear = getInt(json, "evaluateYear")
        val evaluateQuarterly = getInt(json, "evaluateQuarterly")
        return GHGetSatisfactionP(evaluateYear, evaluateQuarterly)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Only "0" and "1" map to a flag; for example, "1" gives Activation. Any other value, non-numeric
 * text or null gives null.
 */
fun JsonUtil.Companion.decodeGHProjectSatisfactionFlag(s: String?): GHProjectSatisfactionFlag? {
  if (s != null) {
    try {
      val i = s.toInt()
      if (i == 0) {
        return GHProjectSatisfactionFlag.Inactivated
      } else if (i == 1) {
        return GHProjectSatisfactionFlag.Activation
      }
    } catch (ignored: Exception) {
    }
  }
  return null
}

fun JsonUtil.Companion.decodeGHSatisfactionInfo(s: String?): GHSatisfactionInfo? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val json = JSONObject(s!!)
        // If a flag key is absent or holds JSON null, the decoder receives null, so the flag stays
        // null and getString is not called.
        val projectSatisfactionFlag = decodeGHProjectSatisfactionFlag(
                if (json.has("projectSatisfactionFlag") && !json.isNull("projectSatisfactionFlag")) {
                    json.getString("projectSatisfactionFlag")
                } else null)
        val custSatisfactionFlag = decodeGHCustSatisfactionFlag(
                if (json.has("custSatisfactionFlag") && !json.isNull("custSatisfactionFlag")) {
                    json.getString("custSatisfactionFlag")
                } else null)
        val satisfactionDescTitle = getString(json, "satisfactionDescTitle")
        val satisfactionDescription = getString(json, "satisfactionDescription")
        val evaluateId = getInt(json, "evaluateId")
        // An exception from any field read drops the whole object and returns null.
        return GHSatisfactionInfo(projectSatisfactionFlag, custSatisfactionFlag, satisfactionDescTitle, satisfactionDescription, evaluateId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Uses the same codes as decodeGHCustSatisfactionFlag, so decoding the result gives back the
 * original flag.
 */
fun JsonUtil.Companion.encodeGHCustSatisfactionFlag(ghCustSatisfactionFlag: GHCustSatisfactionFlag?): Int? {
  return when (ghCustSatisfactionFlag) {
    GHCustSatisfactionFlag.NotEvaluated -> 0
    GHCustSatisfactionFlag.Evaluated -> 1
    GHCustSatisfactionFlag.Invalid -> 2
    null -> null
  }
}

/**
 * Null fields are left out of the JSON rather than written as JSON null. A null p throws instead
 * of returning an empty object.
 */
fun JsonUtil.Companion.encodeGHGetSatisfactionP(p: GHGetSatisfactionP?): JSONObject {
  if(p == null) throw NullPointerException("GHGetSatisfactionP is null")
  val json = JSONObject()
  p.evaluateYear?.let {
    json.put("evaluateYear", it)
  }
  p.evaluateQuarterly?.let {
    json.put("evaluateQuarterly", it)
  }
  return json
}

fun JsonUtil.Companion.encodeGHProjectSatisfactionFlag(ghProjectSatisfactionFlag: GHProjectSatisfactionFlag?): Int? {
  return when (ghProjectSatisfactionFlag) {
    GHProjectSatisfactionFlag.Inactivated -> 0
    GHProjectSatisfactionFlag.Activation -> 1
    null -> null
  }
}

/**
 * Flags are written as integer codes, and null fields are omitted, mirroring the keys that
 * decodeGHSatisfactionInfo reads.
 */
fun JsonUtil.Companion.encodeGHSatisfactionInfo(info: GHSatisfactionInfo?): JSONObject {
  if(info == null) throw NullPointerException("GHSatisfactionInfo is null")
  val json = JSONObject()
  info.projectSatisfactionFlag?.let {
    json.put("projectSatisfactionFlag", encodeGHProjectSatisfactionFlag(it))
  }
  info.custSatisfactionFlag?.let {
    json.put("custSatisfactionFlag", encodeGHCustSatisfactionFlag(it))
  }
  info.satisfactionDescTitle?.let {
    json.put("satisfactionDescTitle", it)
  }
  info.satisfactionDescription?.let {
    json.put("satisfactionDescription", it)
  }
  info.evaluateId?.let {
    json.put("evaluateId", it)
  }
  return json
}

/**
 * With the default arguments, both fields are null, so neither key is added to the request JSON.
 */
fun WebApi.Companion.getSatisfaction(evaluateYear: Int? = null, evaluateQuarterly: Int? = null): Observable<GHSatisfactionInfo> {
  return _getSatisfaction(GHGetSatisfactionP(evaluateYear, evaluateQuarterly))
}
