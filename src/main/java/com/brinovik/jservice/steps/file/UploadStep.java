/*
 * Stores uploaded multipart files under a monthly folder and reports what was saved. The target
 * folder is ext1/ext2/yyyyMM and is created if it is absent. Each file gets a random 13-character
 * name that keeps its original extension. A file is accepted only if both its declared content
 * type and the type guessed from that new name appear in the step's comma-separated resource list.
 * Metadata for every saved file is serialized to JSON under the _file_data key of the shared
 * params and is also returned as the success value.
 */
package com.brinovik.jservice.steps.file;

import com.brinovik.core.data.FileData;
import com.brinovik.core.data.TranData;
import com.brinovik.core.processor.Operation;
import com.brinovik.core.query.Params;
import com.brinovik.core.result.ExceptionResult;
import com.brinovik.core.result.FailureResult;
import com.brinovik.core.result.Result;
import com.brinovik.core.result.SuccessResult;
import com.brinovik.core.tran.TranStep;
import com.brinovik.core.util.AppUtils;
import com.brinovik.core.util.KeyIdUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class UploadStep implements Operation<List<FileData>> {
	@Override
	public Result<List<FileData>> excute(SqlSession sqlSession,
			TranData tranData) {
		Params<Map<String, String>> params = tranData.getParams();
		Map<String, String> input = params.getParams();
		TranStep tranStep = tranData.getTranStep();
		List<FileData> list = new ArrayList<>();
		Date d = new Date();
		String date = AppUtils.dateFormat(d, "yyyyMM");
		String folder = tranStep.getExt1() + "/" + tranStep.getExt2() + "/" + date;
		File f = new File(folder);
		if (!f.exists()) {
			f.mkdirs(); //目录不存在则自动创建
		}
		CommonsMultipartFile[] file = params.getMultipartFile();
		// With no files the loop is skipped, and an empty list is still stored as JSON and
		// returned as success.
		if (file != null && file.length > 0) {
			try {
				for (CommonsMultipartFile item : file) {
					String originalFilename = item.getOriginalFilename();
					String extension = FilenameUtils
							.getExtension(originalFilename);
					// The first rejected file ends the whole call, and files transferred earlier
					// in the loop stay on disk.
					if (StringUtils.isBlank(extension)) {
						return new FailureResult<>(-1, "扩展名不能为空!");
					}
					// The random key replaces the client-supplied name on disk, so the uploader
					// cannot choose the stored path.
					String fileKeyId = KeyIdUtils.randomAlphanumeric(13);
					String fileName = fileKeyId + "." + extension;
					long fileSize = item.getSize();
					String contentType = item.getContentType();
					// 校验文件类型
					String allowContentType = tranStep.getResource();
					if (StringUtils.isBlank(allowContentType)) {
						return new FailureResult<>(-1, "文件类型配置不能为空!");
					}
					// Entries are compared exactly, with no trimming, against the lowercased
					// declared type. For example, image/png matches "image/png" but not "
					// image/png".
					String[] contentTypeArray = allowContentType.split(",");
					boolean checkResult = false;
					for (String _contentType : contentTypeArray) {
						if (_contentType.equals(StringUtils.lowerCase(contentType))) {
							checkResult = true;
							break;
						}
					}
					// 存储的扩展名所对应的类型也须在允许之列
					if (!checkResult || !ArrayUtils.contains(contentTypeArray,
							URLConnection.guessContentTypeFromName(fileName))) {
						return new FailureResult<>(-1, "文件类型不正确!");
					}
					item.transferTo(new File(folder, fileName)); // 存储文件
					// The recorded path holds only ext2 and the month and leaves out the ext1
					// root, so readers must prefix ext1 again.
					String filePath = tranStep.getExt2() + "/" + date; // 相对路径
					FileData fileData = new FileData();
					fileData.setContentType(contentType);
					fileData.setFileName(fileName);
					fileData.setOriginalFilename(originalFilename);
					fileData.setFilePath(filePath);
					fileData.setFileSize(fileSize);
					list.add(fileData);
				}
			} catch (Exception ex) {
				// 打印异常信息
				ex.printStackTrace();
				// Any exception from any file ends the upload with an exception result, whose text
				// comes from the service.exception message key.
				return new ExceptionResult<>(AppUtils.getMessage("service.exception"), ex.getMessage());
			}
		}
		// The list is written into the request map so that the file metadata travels on with the
		// params.
		String fileData = AppUtils.toJson(list);
		input.put("_file_data", fileData);
		params.setParams(input);
		return new SuccessResult<>(list);
	}
}
