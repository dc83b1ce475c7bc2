package com.ixtanex.qctt;

/**
 * 说明类网页（关于我们、免责声明、等级与任务说明）：与 MySubmittion 相同，打开 extra "url"，标题为 extra "tvName"
 */
public class MySubmittionOther extends MySubmittion {
}
