/* placeholder: the echarts library is not shipped */
