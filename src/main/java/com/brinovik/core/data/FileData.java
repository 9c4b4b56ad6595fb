/*
 * Plain mutable holder describing one stored upload: the name the client sent, the name it was
 * saved under, its content type, its size and a relative directory path. The upload test rebuilds
 * the stored location as upload/ + filePath + / + fileName and reads originalFilename back out of
 * a JSON list kept on the row.
 */
package com.brinovik.core.data;

/**
 * 描述：上传文件信息 <p>
 */
public class FileData {

	private String contentType;
	private String fileName;
	private String originalFilename;
	// 相对路径
	private String filePath;
	private long fileSize;

	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getOriginalFilename() {
		return originalFilename;
	}
	public void setOriginalFilename(String originalFilename) {
		this.originalFilename = originalFilename;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
