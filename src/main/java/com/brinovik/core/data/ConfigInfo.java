/*
 * Serializable class that declares no fields besides its serialVersionUID.
 */
package com.brinovik.core.data;

import java.io.Serializable;

/**
 * 描述：系统初始化配置信息 <p>
 */
public class ConfigInfo implements Serializable {

	private static final long serialVersionUID = 6959181119555231247L;
	

}
