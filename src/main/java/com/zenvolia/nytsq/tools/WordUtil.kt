/*
 * Extracts plain text from Word files, either binary .doc through HWPF over a POIFS container or
 * .docx through XWPF, read from a file path or a content URI. Each of the four readers opens a
 * stream, checks its size with available(), then parses it. For any Exception the reader returns a
 * fixed message string instead of throwing. The companion object offers a lazily created shared
 * instance.
 */
package com.zenvolia.nytsq.tools

import android.content.ContentResolver
import android.net.Uri
import java.io.FileInputStream
import java.io.InputStream
import org.apache.poi.hwpf.HWPFDocument
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument

class WordUtil {

    /**
     * Thrown only by the size checks, so the first catch can tell an oversize input from every
     * other failure.
     */
    inner class OverException : Exception()

    fun readWordDoc(filePath: String?): String {
        return try {
            val fileInputStream = FileInputStream(filePath)
            // Reject files larger than about 10 MB
            if (fileInputStream.available() / 1000 / 1000 > 10) {
                fileInputStream.close()
                // Integer division sets the cutoff: 10,999,999 bytes gives 10 and passes, while
                // 11,000,000 gives 11 and lands here.
                throw OverException()
            }
            // HWPF reads the OLE2 compound format of .doc, so the stream is first wrapped in a
            // POIFS container.
            val poiFileSystem = POIFSFileSystem(fileInputStream)
            val hwpfDocument = HWPFDocument(poiFileSystem)
            hwpfDocument.text.toString()
        } catch (e: OverException) {
            e.printStackTrace()
            "所选的文件不能超过10M，请重新选择！"
        } catch (e: Exception) {
            e.printStackTrace()
            "请检查是否授予了权限"
        }
    }

    fun readWordDocForUri(uri: Uri?, contentResolver: ContentResolver): String {
        return try {
            // A null uri or a null stream throws NullPointerException, which the generic catch
            // turns into the fallback message.
            val fileInputStream = contentResolver.openInputStream(uri!!)
            if (fileInputStream!!.available() / 1000 / 1000 > 10) {
                fileInputStream.close()
                throw OverException()
            }
            val poiFileSystem = POIFSFileSystem(fileInputStream)
            val hwpfDocument = HWPFDocument(poiFileSystem)
            hwpfDocument.text.toString()
        } catch (e: OverException) {
            e.printStackTrace()
            "所选的文件不能超过10M，请重新选择！"
        } catch (e: Exception) {
            e.printStackTrace()
            "请检查是否授予了权限"
        }
    }

    fun readWordDocx(filePath: String?): String {
        return try {
            val fileInputStream: InputStream = FileInputStream(filePath)
            if (fileInputStream.available() / 1000 / 1000 > 10) {
                fileInputStream.close()
                throw OverException()
            }
            // A .docx file is OOXML, so XWPF parses the stream directly and the extractor returns
            // its body text.
            val xwpfDocument = XWPFDocument(fileInputStream)
            val wordExtractor = XWPFWordExtractor(xwpfDocument)
            wordExtractor.text
        } catch (e: OverException) {
            e.printStackTrace()
            "所选的文件不能超过10M，请重新选择！"
        } catch (e: Exception) {
            e.printStackTrace()
            "请检查是否授予了权限"
        }
    }

    fun readWordDocxForUri(uri: Uri?, contentResolver: ContentResolver): String {
        return try {
            val fileInputStream = contentResolver.openInputStream(uri!!)
            if (fileInputStream!!.available() / 1000 / 1000 > 10) {
                fileInputStream.close()
                throw OverException()
            }
            val xwpfDocument = XWPFDocument(fileInputStream)
            val wordExtractor = XWPFWordExtractor(xwpfDocument)
            wordExtractor.text
        } catch (e: OverException) {
            e.printStackTrace()
            "所选的文件不能超过10M，请重新选择！"
        } catch (e: Exception) {
            e.printStackTrace()
            "请检查是否授予了权限"
        }
    }

    companion object {
        private var wordUtil: WordUtil? = null
        /**
         * Creates the instance on the first call and returns that same one on later calls.
         */
        fun getInstance(): WordUtil? {
            if (wordUtil == null) {
                wordUtil = WordUtil()
            }
            return wordUtil
        }
    }
}
