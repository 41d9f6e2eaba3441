/*
 * Response model whose inherited item list holds MyJsTemplateItems entries.
 */
package com.telmelia.android.models.newmodel

class Template : EtagResponseModel<MyJsTemplateItems>()
