/*
 * Converts ConsentUIData to and from a JSON object with twenty named members, using Moshi's
 * streaming reader and writer. fromJson matches each name against a fixed options table and
 * decodes its value with one of three delegate adapters. It holds each value in a nullable local
 * until the object ends, then builds the data object and throws if any member never appeared.
 * toJson writes every property through the same delegates, in the same order as the options table.
 */
package com.zenritra.consent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsentUIDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConsentUIData>() {
  /**
   * The position of each name is the index selectName returns, and the when branches in fromJson
   * rely on it: appName is 0 and isCancelable is 19. Inserting or reordering names here without
   * renumbering those branches would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "appIcon", "text1",
      "question", "description", "button1", "button2", "button3", "bottomText", "privacyPolicy",
      "loadingText", "publisherId", "dialogNoInfoTitle", "dialogNoInfoText", "retryButtonText",
      "nonPersonalizedDialogTitle", "nonPersonalizedDialogMessage", "confirm", "cancel",
      "isCancelable")

  /**
   * A single string delegate reads and writes all eighteen string members, so any change to how it
   * handles strings affects every one of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  /**
   * Serves only appIcon, the one numeric member.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "appIcon")

  /**
   * Serves only isCancelable, the one boolean member.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isCancelable")

  /**
   * The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ConsentUIData").append(')') }

  /**
   * Each member starts as null, so after the loop a null local means its name never appeared in
   * the object.
   */
  override fun fromJson(reader: JsonReader): ConsentUIData {
      var appName: String? = null
      var appIcon: Int? = null
      var text1: String? = null
      var question: String? = null
      var description: String? = null
      var button1: String? = null
      var button2: String? = null
      var button3: String? = null
      var bottomText: String? = null
      var privacyPolicy: String? = null
      var loadingText: String? = null
      var publisherId: String? = null
      var dialogNoInfoTitle: String? = null
      var dialogNoInfoText: String? = null
      var retryButtonText: String? = null
      var nonPersonalizedDialogTitle: String? = null
      var nonPersonalizedDialogMessage: String? = null
      var confirm: String? = null
      var cancel: String? = null
      var isCancelable: Boolean? = null
      reader.beginObject()
      // Each branch simply reassigns its local, so if a name repeats in the input, the later value
      // overwrites the earlier one.
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // An explicit JSON null for a member throws at once, naming the member and the reader's
          // position, rather than leaving the local null to be reported as missing later.
          0 -> appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appName",
              "appName", reader)
          // appIcon goes through the int delegate but gets the same immediate null check as the
          // string members.
          1 -> appIcon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appIcon",
              "appIcon", reader)
          2 -> text1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text1", "text1",
              reader)
          3 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
              "question", reader)
          4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          5 -> button1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("button1",
              "button1", reader)
          6 -> button2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("button2",
              "button2", reader)
          7 -> button3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("button3",
              "button3", reader)
          8 -> bottomText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottomText",
              "bottomText", reader)
          9 -> privacyPolicy = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("privacyPolicy", "privacyPolicy", reader)
          10 -> loadingText = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("loadingText", "loadingText", reader)
          11 -> publisherId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("publisherId", "publisherId", reader)
          12 -> dialogNoInfoTitle = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dialogNoInfoTitle", "dialogNoInfoTitle", reader)
          13 -> dialogNoInfoText = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dialogNoInfoText", "dialogNoInfoText", reader)
          14 -> retryButtonText = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("retryButtonText", "retryButtonText", reader)
          15 -> nonPersonalizedDialogTitle = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("nonPersonalizedDialogTitle", "nonPersonalizedDialogTitle",
                  reader)
          16 -> nonPersonalizedDialogMessage = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("nonPersonalizedDialogMessage",
                  "nonPersonalizedDialogMessage", reader)
          17 -> confirm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm",
              "confirm", reader)
          18 -> cancel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancel",
              "cancel", reader)
          19 -> isCancelable = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isCancelable", "isCancelable", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping the value as well keeps the reader aligned on the next name; for example,
            // "extra":[1,2] gets -1 and its whole array is consumed.
            reader.skipValue()
          }
        }
      }
      // The object has to be fully read first, because only then can a member that never appeared
      // be told apart from one that simply has not been reached yet.
      reader.endObject()
      // Any local still null here means its member was absent, and the first absent one in this
      // argument order is the one reported. An object lacking only cancel fails with a
      // missing-property error for cancel, even though every other member was read.
      return ConsentUIData(
          appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
          appIcon = appIcon ?: throw Util.missingProperty("appIcon", "appIcon", reader),
          text1 = text1 ?: throw Util.missingProperty("text1", "text1", reader),
          question = question ?: throw Util.missingProperty("question", "question", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          button1 = button1 ?: throw Util.missingProperty("button1", "button1", reader),
          button2 = button2 ?: throw Util.missingProperty("button2", "button2", reader),
          button3 = button3 ?: throw Util.missingProperty("button3", "button3", reader),
          bottomText = bottomText ?: throw Util.missingProperty("bottomText", "bottomText", reader),
          privacyPolicy = privacyPolicy ?: throw Util.missingProperty("privacyPolicy",
              "privacyPolicy", reader),
          loadingText = loadingText ?: throw Util.missingProperty("loadingText", "loadingText",
              reader),
          publisherId = publisherId ?: throw Util.missingProperty("publisherId", "publisherId",
              reader),
          dialogNoInfoTitle = dialogNoInfoTitle ?: throw Util.missingProperty("dialogNoInfoTitle",
              "dialogNoInfoTitle", reader),
          dialogNoInfoText = dialogNoInfoText ?: throw Util.missingProperty("dialogNoInfoText",
              "dialogNoInfoText", reader),
          retryButtonText = retryButtonText ?: throw Util.missingProperty("retryButtonText",
              "retryButtonText", reader),
          nonPersonalizedDialogTitle = nonPersonalizedDialogTitle ?:
              throw Util.missingProperty("nonPersonalizedDialogTitle",
              "nonPersonalizedDialogTitle", reader),
          nonPersonalizedDialogMessage = nonPersonalizedDialogMessage ?:
              throw Util.missingProperty("nonPersonalizedDialogMessage",
              "nonPersonalizedDialogMessage", reader),
          confirm = confirm ?: throw Util.missingProperty("confirm", "confirm", reader),
          cancel = cancel ?: throw Util.missingProperty("cancel", "cancel", reader),
          isCancelable = isCancelable ?: throw Util.missingProperty("isCancelable", "isCancelable",
              reader)
      )
  }

  /**
   * Writes all twenty members with none left optional, so any output of this method supplies every
   * name that fromJson requires.
   */
  override fun toJson(writer: JsonWriter, value_: ConsentUIData?) {
    // A null value is refused here rather than written out as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options table, though fromJson does not depend on
    // that order when reading.
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("appIcon")
    intAdapter.toJson(writer, value_.appIcon)
    writer.name("text1")
    stringAdapter.toJson(writer, value_.text1)
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("button1")
    stringAdapter.toJson(writer, value_.button1)
    writer.name("button2")
    stringAdapter.toJson(writer, value_.button2)
    writer.name("button3")
    stringAdapter.toJson(writer, value_.button3)
    writer.name("bottomText")
    stringAdapter.toJson(writer, value_.bottomText)
    writer.name("privacyPolicy")
    stringAdapter.toJson(writer, value_.privacyPolicy)
    writer.name("loadingText")
    stringAdapter.toJson(writer, value_.loadingText)
    writer.name("publisherId")
    stringAdapter.toJson(writer, value_.publisherId)
    writer.name("dialogNoInfoTitle")
    stringAdapter.toJson(writer, value_.dialogNoInfoTitle)
    writer.name("dialogNoInfoText")
    stringAdapter.toJson(writer, value_.dialogNoInfoText)
    writer.name("retryButtonText")
    stringAdapter.toJson(writer, value_.retryButtonText)
    writer.name("nonPersonalizedDialogTitle")
    stringAdapter.toJson(writer, value_.nonPersonalizedDialogTitle)
    writer.name("nonPersonalizedDialogMessage")
    stringAdapter.toJson(writer, value_.nonPersonalizedDialogMessage)
    writer.name("confirm")
    stringAdapter.toJson(writer, value_.confirm)
    writer.name("cancel")
    stringAdapter.toJson(writer, value_.cancel)
    writer.name("isCancelable")
    booleanAdapter.toJson(writer, value_.isCancelable)
    writer.endObject()
  }
}
